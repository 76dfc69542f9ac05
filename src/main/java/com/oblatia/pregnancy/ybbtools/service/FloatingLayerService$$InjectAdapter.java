/*
 * Dagger binding that builds FloatingLayerService and fills its lazy controller field. The linker
 * calls attach first to resolve the Lazy<TaiDongController> binding. getDependencies reports that
 * binding as a members dependency. get and injectMembers both read controllerBinding, so attach
 * must have run before either is called.
 */
package com.oblatia.pregnancy.ybbtools.service;

import com.oblatia.pregnancy.ybbtools.controller.TaiDongController;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class FloatingLayerService$$InjectAdapter extends Binding<FloatingLayerService>
        implements MembersInjector<FloatingLayerService>, Provider<FloatingLayerService> {
    private Binding<Lazy<TaiDongController>> controllerBinding;

    public FloatingLayerService$$InjectAdapter() {
        // Registered under both the class key and the members key, and not as a singleton, so each
        // call to get builds a new service instance.
        super("com.oblatia.pregnancy.ybbtools.service.FloatingLayerService", "members/com.oblatia.pregnancy.ybbtools.service.FloatingLayerService",
                NOT_SINGLETON, FloatingLayerService.class);
    }

    @Override
    public void attach(Linker linker) {
        controllerBinding = (Binding<Lazy<TaiDongController>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.ybbtools.controller.TaiDongController>",
                FloatingLayerService.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembers) {
        injectMembers.add(controllerBinding);
    }

    @Override
    public FloatingLayerService get() {
        FloatingLayerService result = new FloatingLayerService();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(FloatingLayerService object) {
        // Injects the Lazy wrapper itself; the service calls get on it whenever it needs the
        // controller.
        object.controller = controllerBinding.get();
    }
}
