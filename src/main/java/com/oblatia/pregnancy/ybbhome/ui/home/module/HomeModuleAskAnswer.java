/*
 * Renders the home's expert Q&A module, flattening each day's answer list into one vertical list
 * behind a titled header. Tapping an answer's audio area either loads that answer into the shared
 * Q&A audio player or toggles pause on the answer already loaded. The module and its adapter both
 * listen to the player, and each player event writes a play_state onto the held answer and
 * refreshes its row. Listeners are added on every render and removed in onRelease.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.module;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblatia.pregnancy.data.ExpertQAListItemDO;
import com.oblatia.pregnancy.data.HomeDataAskAnswerDO;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbhome.controller.HomeFragmentController;
import com.oblatia.pregnancy.ybbhome.ui.home.adapter.ExpertQaNewStyleAdapter;
import com.oblatia.pregnancy.ybbhome.ui.home.module.base.BaseRecyclerViewHomeModule;
import com.oblatia.pregnancy.ybbhome.ui.home.module.viewholder.RecyclerModuleViewHolder;
import com.oblatia.pregnancy.ybbtools.controller.ExpertQuestionAnswerController;
import com.oblatia.pregnancy.ybbtools.ui.tools.expertquestionanswer.expertqaaudioplay.QAAudioItem;
import com.oblatia.pregnancy.ybbtools.ui.tools.expertquestionanswer.expertqaaudioplay.QAAudioPlayerManager;
import com.oblatia.pregnancy.ybbtools.ui.tools.expertquestionanswer.expertqaaudioplay.QAPlayerListener;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The home's expert questions-and-answers module (module type 25): its title over the day's answers
 * (ExpertQaNewStyleAdapter). An answer's play button plays its audio through the Q&A player
 * (QAAudioPlayerManager, whose QAPlayerService the module binds), or pauses and resumes the answer
 * that is loaded; the row shows the player's state (play_state 1 playing, 2 paused, 0 stopped).
 */
public class HomeModuleAskAnswer extends BaseRecyclerViewHomeModule<HomeDataAskAnswerDO>
        implements BaseQuickAdapter.OnItemChildClickListener, QAPlayerListener {

    /**
     * Filled by the inject call in the constructor and handed to the adapter when the adapter is
     * first built.
     */
    @Inject
    ExpertQuestionAnswerController qaController;
    private ExpertQaNewStyleAdapter adapter;
    /** The answer the player holds, null before a play. */
    private ExpertQAListItemDO playingItem;

    /**
     * The service is initialised with the application context rather than the given context.
     */
    public HomeModuleAskAnswer(Context context, HomeFragmentController controller) {
        super(context, controller);
        // Must run before renderData, which passes qaController to the adapter.
        PregnancyHomeApp.inject(this);
        QAAudioPlayerManager.initService(context.getApplicationContext());
    }

    @Override
    public void bindHeader(String name, boolean titleHidden, List<HomeDataAskAnswerDO> itemList, int toolNum) {
        ((RecyclerModuleViewHolder) viewHolder).setTitle(name, context.getString(R.string.home_title_ask_answer), titleHidden);
    }

    @Override
    public void renderData(List<HomeDataAskAnswerDO> itemList) {
        // Answers from every day are joined in order, and a day whose list is null adds nothing.
        // Two days of 2 and 3 answers, for example, give five rows.
        List<ExpertQAListItemDO> answers = new ArrayList<>();
        for (HomeDataAskAnswerDO item : itemList) {
            if (item.getList() != null) {
                answers.addAll(item.getList());
            }
        }
        RecyclerModuleViewHolder holder = (RecyclerModuleViewHolder) viewHolder;
        holder.setLayoutManager(context, LinearLayoutManager.VERTICAL);
        // An adapter already on the holder is reused and its data is replaced, so a re-render does
        // not build a second adapter.
        adapter = holder.getAdapter(ExpertQaNewStyleAdapter.class);
        if (adapter == null) {
            adapter = new ExpertQaNewStyleAdapter(answers, false,
                    ExpertQuestionAnswerController.Entrance.ENTRANCE_HOME_PAGE.getEntrance_id(), qaController);
            holder.recyclerView.setAdapter(adapter);
        } else {
            adapter.replaceData(answers);
        }
        // The player listeners are registered again on each render, and onRelease removes both.
        adapter.setOnItemChildClickListener(this);
        QAAudioPlayerManager.getInstance().addListener(this);
        QAAudioPlayerManager.getInstance().addListener(adapter);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter quickAdapter, View view, int position) {
        // Only taps on the audio area of a row act here; any other child view is ignored.
        if (view.getId() != R.id.layout_qa_audio) {
            return;
        }
        ExpertQAListItemDO item = (ExpertQAListItemDO) quickAdapter.getItem(position);
        QAAudioPlayerManager player = QAAudioPlayerManager.getInstance();
        // Compares by reference, so only the very object that was loaded toggles. Once it has
        // stopped or completed, neither playing nor paused, a new tap loads it afresh.
        if (item == playingItem && (player.isPlaying() || player.isPaused())) {
            player.togglePlayPause();
            return;
        }
        // The current audio is stopped before playingItem moves to the tapped answer.
        player.stop();
        playingItem = item;
        player.load(new QAAudioItem(item.getQuestion_id(), item.getTitle(), item.getAudio_url()));
    }

    /** The answer the player holds takes the state, and its row shows it. */
    private void showPlayState(int state) {
        if (playingItem != null && adapter != null) {
            playingItem.setPlay_state(state);
            // If re-rendering has replaced the data and the held answer is no longer in it,
            // indexOf gives -1. The state is then still set on the answer, but no row is
            // refreshed.
            int index = adapter.getData().indexOf(playingItem);
            if (index >= 0) {
                adapter.notifyItemChanged(index);
            }
        }
    }

    @Override
    public void onPlayerStart() {
        // State 1 is playing.
        showPlayState(1);
    }

    @Override
    public void onPlayerPause() {
        // State 2 is paused.
        showPlayState(2);
    }

    @Override
    public void onPlayerStop() {
        // Both stop and completion set state 0.
        showPlayState(0);
    }

    @Override
    public void onPlayerCompletion() {
        showPlayState(0);
    }

    @Override
    public void onPlayError(int what, int extra) {
    }

    @Override
    public void onProgressUpdate(int current, int duration) {
    }

    @Override
    public void onBufferingUpdate(int percent) {
    }

    @Override
    public void onRelease() {
        // adapter is null if the module never rendered, so only the module itself is removed then.
        QAAudioPlayerManager.getInstance().removeListener(this);
        if (adapter != null) {
            QAAudioPlayerManager.getInstance().removeListener(adapter);
        }
    }

    @Override
    public int getModuleType() {
        // Module type 25, as this module reports it.
        return 25;
    }
}
