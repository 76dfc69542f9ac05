/*
 * Dagger binding for AntenatalCareUserDataManager. It creates the manager through its no-argument
 * constructor, then injects the members declared on ToolBaseManager through a separately linked
 * members binding. attach must run before get, createInstance or injectMembers, because each of
 * them uses the binding that attach sets.
 */
package com.oblatia.pregnancy.plugin.manager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * This class is a generated helper class to support injection for
 * {@link com.oblatia.pregnancy.plugin.manager.AntenatalCareUserDataManager}.
 * <p/>
 * It is used internally by Dagger and can be largely ignored by application
 * code.
 *
 */
public final class AntenatalCareUserDataManager$$InjectAdapter extends Binding<AntenatalCareUserDataManager>
		implements Provider<AntenatalCareUserDataManager>, MembersInjector<AntenatalCareUserDataManager> {

	private Binding<ToolBaseManager> baseBinding;

	public AntenatalCareUserDataManager$$InjectAdapter() {
		// Provide key and members key for the manager, marked as not a singleton, with the manager
		// class itself as the requirer.
		super("com.oblatia.pregnancy.plugin.manager.AntenatalCareUserDataManager",
				"members/com.oblatia.pregnancy.plugin.manager.AntenatalCareUserDataManager", false,
				AntenatalCareUserDataManager.class);
	}

	@Override
	public void attach(Linker linker) {
		// Requests only the members binding of ToolBaseManager, flagged as a library binding that
		// is not required to exist.
		baseBinding = (Binding<ToolBaseManager>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.manager.ToolBaseManager",
				AntenatalCareUserDataManager.class, getClass().getClassLoader(), false /*
																					 * mustHaveBinding
																					 */, true/* library */);
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> memberBindings) {
		// Listed as a member dependency rather than a constructor one, because it is used only
		// after the instance exists.
		memberBindings.add(baseBinding);
	}

	@Override
	public AntenatalCareUserDataManager get() {
		return createInstance();
	}

	@Override
	public void injectMembers(AntenatalCareUserDataManager instance) {
		injectInstance(instance);
	}

	public AntenatalCareUserDataManager createInstance() {
		AntenatalCareUserDataManager result = new AntenatalCareUserDataManager();
		injectInstance(result);
		return result;
	}

	public void injectInstance(AntenatalCareUserDataManager instance) {
		baseBinding.injectMembers(instance);
	}
}
