// Stand-in for the RongCloud IM SDK 2.x (io.rong.imkit.IExtensionModule): a module of the chat input bar.
package io.rong.imkit;

public interface IExtensionModule {
}
