/*
 * Dagger binding that fills QAAudioPlayerManager's controller field without constructing the
 * object. attach asks the linker for the ExpertQuestionAnswerController binding by its key,
 * getDependencies reports that binding as a member-injection dependency, and injectMembers assigns
 * its current value. The super call passes no provide key, the members key and false for
 * singleton, so this binding only injects members. attach must run before injectMembers.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.expertquestionanswer.expertqaaudioplay;

import com.oblatia.pregnancy.ybbtools.controller.ExpertQuestionAnswerController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class QAAudioPlayerManager$$InjectAdapter extends Binding<QAAudioPlayerManager> implements MembersInjector<QAAudioPlayerManager> {
    private Binding<ExpertQuestionAnswerController> controller;

    public QAAudioPlayerManager$$InjectAdapter() {
        super(null, "members/com.oblatia.pregnancy.ybbtools.ui.tools.expertquestionanswer.expertqaaudioplay.QAAudioPlayerManager", false, QAAudioPlayerManager.class);
    }

    public void attach(Linker linker) {
        this.controller = (Binding<ExpertQuestionAnswerController>) linker.requestBinding("com.oblatia.pregnancy.ybbtools.controller.ExpertQuestionAnswerController", QAAudioPlayerManager.class, getClass().getClassLoader());
    }

    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(this.controller);
    }

    public void injectMembers(QAAudioPlayerManager object) {
        object.controller = (ExpertQuestionAnswerController) this.controller.get();
    }
}
