/*
 * Records a signal-strength reading and the serving cell into a shared PhoneStateHolder, then
 * unregisters itself. Each callback goes as a closure to
 * AspectJFixAspect.aroundSignalStrengthsChanged, and running it reaches
 * onSignalStrengthsChanged_aroundBody8. Its getCellLocation and listen calls pass through
 * AspectJFixAspect.aroundTelephonyCall and then AspectjUtil.handleGlobalGetDeviceInfo before the
 * raw TelephonyManager method runs. Every hop packs its arguments into an Object array that a
 * matching closure class reads back in the same slot order.
 */
package cn.jiguang.telephony;

import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 电话信号监听
 */
final class PhoneSignalListener extends PhoneStateListener {
    /**
     * Built once in ajc$preClinit: slot 0 describes the getCellLocation call, slot 1 the listen
     * call, slot 2 the execution of onSignalStrengthsChanged.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private static JoinPoint.StaticPart ajc$tjp_1 = null;
    private static JoinPoint.StaticPart ajc$tjp_2 = null;

    /**
     * Supplies the TelephonyManager to query and the cellInfo record this listener writes into.
     */
    final PhoneStateHolder holder;

    static {
        // Runs before any callback can fire, since the callbacks pass these static parts to
        // Factory.makeJP.
        ajc$preClinit();
    }

    private PhoneSignalListener(final PhoneStateHolder phoneStateHolder) {
        super();
        this.holder = phoneStateHolder;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("<Unknown>", PhoneSignalListener.class);
        ajc$tjp_0 = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "getCellLocation", "android.telephony.TelephonyManager", "", "", "",
                "android.telephony.CellLocation"), 0);
        ajc$tjp_1 = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "listen", "android.telephony.TelephonyManager", "android.telephony.PhoneStateListener:int",
                "listener:events", "", "void"), 0);
        ajc$tjp_2 = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "onSignalStrengthsChanged", "cn.jiguang.q.e", "android.telephony.SignalStrength", "arg0", "",
                "void"), 0);
    }

    static final CellLocation getCellLocation_aroundBody0(PhoneSignalListener ajc$this, TelephonyManager manager, JoinPoint joinPoint) {
        return manager.getCellLocation();
    }

    /**
     * Hands the raw read to AspectjUtil as a closure, so that handler decides whether it runs; the
     * returned object is cast back to CellLocation.
     */
    static final CellLocation getCellLocation_aroundBody2(PhoneSignalListener ajc$this, TelephonyManager manager, JoinPoint joinPoint) {
        AspectjUtil util = AspectjUtil.aspectOf();
        Object[] os = {ajc$this, manager, joinPoint};
        return (CellLocation) util.handleGlobalGetDeviceInfo(new GetCellLocationRawClosure(os).linkClosureAndJoinPoint(4112));
    }

    static final void listen_aroundBody4(PhoneSignalListener ajc$this, TelephonyManager manager, PhoneStateListener listener, int events,
            JoinPoint joinPoint) {
        manager.listen(listener, events);
    }

    static final void listen_aroundBody6(PhoneSignalListener ajc$this, TelephonyManager manager, PhoneStateListener listener, int events,
            JoinPoint joinPoint) {
        AspectjUtil util = AspectjUtil.aspectOf();
        // Boxes the event mask with Conversions.intObject so it fits the Object array that
        // ListenRawClosure unboxes.
        Object[] os = {ajc$this, manager, listener, Conversions.intObject(events), joinPoint};
        util.handleGlobalGetDeviceInfo(new ListenRawClosure(os).linkClosureAndJoinPoint(4112));
    }

    static final void onSignalStrengthsChanged_aroundBody8(PhoneSignalListener ajc$this, SignalStrength signalStrength, JoinPoint joinPoint) {
        // Every failure, including any thrown by the aspects, is swallowed by the catch below, so
        // fields already written stay and the unregister may be skipped.
        try {
            ajc$this.super$onSignalStrengthsChanged(signalStrength);
            // Stored before the location lookup, so a null location or a later failure still
            // leaves this value in place.
            ajc$this.holder.cellInfo.signalStrength = signalStrength.getGsmSignalStrength();
            TelephonyManager telephonyManager = ajc$this.holder.telephonyManager;
            JoinPoint cellLocationJoinPoint = Factory.makeJP(ajc$tjp_0, ajc$this, telephonyManager);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] os = {ajc$this, telephonyManager, cellLocationJoinPoint};
            CellLocation cellLocation = (CellLocation) aspect.aroundTelephonyCall(new GetCellLocationClosure(os).linkClosureAndJoinPoint(4112));
            // With no location the method returns before the listen call, so the listener stays
            // registered and the next signal change runs this again.
            if (cellLocation == null) {
                return;
            }
            // Other CellLocation types leave cellId and locationAreaCode unchanged; for CDMA the
            // base station id and network id fill the same two fields.
            if (cellLocation instanceof GsmCellLocation) {
                GsmCellLocation gsmCellLocation = (GsmCellLocation) cellLocation;
                ajc$this.holder.cellInfo.cellId = gsmCellLocation.getCid();
                ajc$this.holder.cellInfo.locationAreaCode = gsmCellLocation.getLac();
            } else if (cellLocation instanceof CdmaCellLocation) {
                CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) cellLocation;
                ajc$this.holder.cellInfo.cellId = cdmaCellLocation.getBaseStationId();
                ajc$this.holder.cellInfo.locationAreaCode = cdmaCellLocation.getNetworkId();
            }

            TelephonyManager listenManager = ajc$this.holder.telephonyManager;
            // LISTEN_NONE as the event mask unregisters this listener, so once a location is found
            // the recording above happens only once.
            JoinPoint listenJoinPoint = Factory.makeJP(ajc$tjp_1, ajc$this, listenManager, ajc$this,
                    Conversions.intObject(PhoneStateListener.LISTEN_NONE));
            AspectJFixAspect listenAspect = AspectJFixAspect.aspectOf();
            Object[] listenArgs = {ajc$this, listenManager, ajc$this, Conversions.intObject(PhoneStateListener.LISTEN_NONE), listenJoinPoint};
            listenAspect.aroundTelephonyCall(new ListenClosure(listenArgs).linkClosureAndJoinPoint(4112));
        } catch (Throwable ignored) {
        }
    }

    @Override
    public final void onSignalStrengthsChanged(final SignalStrength signalStrength) {
        try {
            // The join point names this listener as both this and target, with the signal strength
            // as its only argument.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_2, this, this, signalStrength);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] os = {this, signalStrength, joinPoint};
            aspect.aroundSignalStrengthsChanged(new SignalStrengthsClosure(os).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The unchecked cast to an inferred T lets a checked throwable escape without a throws clause;
     * the RuntimeException return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private void super$onSignalStrengthsChanged(SignalStrength signalStrength) {
        super.onSignalStrengthsChanged(signalStrength);
    }

    /**
     * Package-visible entry point; the byte argument is ignored and construction goes to the
     * private constructor.
     */
    PhoneSignalListener(PhoneStateHolder paramPhoneStateHolder, byte i) {
        this(paramPhoneStateHolder);

    }
}
