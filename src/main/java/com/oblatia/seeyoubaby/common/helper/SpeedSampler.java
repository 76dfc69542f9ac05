package com.oblatia.seeyoubaby.common.helper;

import com.oblatia.framework.app.AppContext;

import java.util.Timer;
import java.util.TimerTask;

public class SpeedSampler {
    /**
     * Sampling period in ms. start schedules the first sample immediately and then one every 500
     * ms.
     */
    private long intervalMillis =500;

    /**
     * Written from the Timer thread and read from callers without synchronization or volatile.
     */
    private String speedText ="0";



    private TimerTask timerTask;
    private Timer timer =new Timer();

    private static SpeedSampler instance;
    private SpeedSampler(){}

    public static SpeedSampler getInstance(){
        synchronized (SpeedSampler.class){
            if(instance==null){
                instance=new SpeedSampler();
            }
        }
        return instance;
    }


    public void start(final NetworkSpeedMeter meter){
        stop();
        timerTask =new TimerTask() {
            @Override
            public void run() {
                speedText=meter.getSpeedText(AppContext.getContext().getApplicationInfo().uid);
            }
        };
        // Calling start twice without stop cancels the earlier task first. A Timer whose
        // tasks are cancelled can be reused, but stop leaves the Timer thread alive.
        timer.schedule(timerTask,0,intervalMillis);
    }

    public void stop(){
        if(timerTask!=null){
            timerTask.cancel();
        }
    }



    public String getSpeedText(){
        return speedText;
    }
}
