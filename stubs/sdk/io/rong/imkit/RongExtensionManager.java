// Stand-in for the RongCloud IM SDK 2.x (io.rong.imkit.RongExtensionManager): the list of input-bar modules,
// which starts with the default module (also before RongIM.init).
package io.rong.imkit;

import java.util.ArrayList;
import java.util.List;

public class RongExtensionManager {

	private static final RongExtensionManager INSTANCE = new RongExtensionManager();
	private final List<IExtensionModule> modules = new ArrayList<IExtensionModule>();

	private RongExtensionManager() {
		modules.add(new DefaultExtensionModule());
	}

	public static RongExtensionManager getInstance() {
		return INSTANCE;
	}

	/** 返回副本，遍历时可以注册或注销 */
	public List<IExtensionModule> getExtensionModules() {
		return new ArrayList<IExtensionModule>(modules);
	}

	public void registerExtensionModule(IExtensionModule module) {
		if (module != null && !modules.contains(module)) {
			modules.add(module);
		}
	}

	public void unregisterExtensionModule(IExtensionModule module) {
		modules.remove(module);
	}
}
