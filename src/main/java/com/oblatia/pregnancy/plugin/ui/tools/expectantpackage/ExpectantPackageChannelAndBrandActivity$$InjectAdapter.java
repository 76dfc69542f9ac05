package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage;

import com.oblatia.pregnancy.plugin.controller.ExpectantPackageChannelAndBrandController;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * This class is responsible for injecting members of a class.
 */
public final class ExpectantPackageChannelAndBrandActivity$$InjectAdapter
        extends Binding<ExpectantPackageChannelAndBrandActivity>
        implements MembersInjector<ExpectantPackageChannelAndBrandActivity>, Provider<ExpectantPackageChannelAndBrandActivity> {
    /**
     * Binding that supplies the injected controller field.
     */
    private Binding<ExpectantPackageChannelAndBrandController> controllerBinding;
    /**
     * Binding that injects the fields declared by the superclass. It is requested as members-only,
     * so PregnancyActivity itself is never constructed here.
     */
    private Binding<PregnancyActivity> activityBinding;

    public ExpectantPackageChannelAndBrandActivity$$InjectAdapter() {
        // The key is the class name, and the members key has the "members/" prefix. The false flag
        // marks this binding as not a singleton.
        super("com.oblatia.pregnancy.plugin.ui.tools.expectantpackage.ExpectantPackageChannelAndBrandActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.expectantpackage.ExpectantPackageChannelAndBrandActivity", false, ExpectantPackageChannelAndBrandActivity.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @Override
    public void attach(Linker linker) {
        // Dependencies are looked up by class-name string. Renaming or moving the controller class
        // needs this string changed to match.
        controllerBinding = (Binding<ExpectantPackageChannelAndBrandController>) linker.requestBinding("com.oblatia.pregnancy.plugin.controller.ExpectantPackageChannelAndBrandController", ExpectantPackageChannelAndBrandActivity.class, getClass().getClassLoader());
        activityBinding = (Binding<PregnancyActivity>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity", ExpectantPackageChannelAndBrandActivity.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Used internally to obtain dependencies for an instance of this class.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Both bindings are needed only for member injection. No constructor arguments are listed.
        injectMembersBindings.add(controllerBinding);
        injectMembersBindings.add(activityBinding);
    }

    /**
     * Returns the fully provisioned instance satisfying the contract for
     * {@code Provider<ExpectantPackageChannelAndBrandActivity>}.
     */
    @Override
    public ExpectantPackageChannelAndBrandActivity get() {
        // Uses the no-arg constructor and then fills the @Inject fields.
        ExpectantPackageChannelAndBrandActivity result = new ExpectantPackageChannelAndBrandActivity();
        injectMembers(result);
        return result;
    }

    /**
     * Injects any {@literal @}{@code Inject} fields in the given instance,
     * starting with its superclass and proceeding up to but not including
     * {@code Object}.
     */
    @Override
    public void injectMembers(ExpectantPackageChannelAndBrandActivity object) {
        // The subclass field is set first, then the superclass fields through activityBinding.
        object.controller = controllerBinding.get();
        activityBinding.injectMembers(object);
    }

}
