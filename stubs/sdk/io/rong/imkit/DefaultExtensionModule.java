// Stand-in for the RongCloud IM SDK 2.x (io.rong.imkit.DefaultExtensionModule): the input bar's default module.
package io.rong.imkit;

public class DefaultExtensionModule implements IExtensionModule {
}
