/*
 * Supplies the chat input panel with a reduced plugin list: the first module the default set
 * returns for the conversation type, then one PhotoPlugin built once in the constructor and reused
 * on every call.
 */
package com.obbemex.tusf.message.activity;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class MyExtensionModule extends DefaultExtensionModule {

    private PhotoPlugin photoPlugin;

    public MyExtensionModule() {
        photoPlugin = new PhotoPlugin();
    }

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        List<IPluginModule> modules = super.getPluginModules(conversationType);
        List<IPluginModule> moduleList = new ArrayList<>();
        // Assumes the default list is non-empty, since get(0) on an empty list throws
        // IndexOutOfBoundsException.
        moduleList.add(modules.get(0));
        moduleList.add(photoPlugin);
        return moduleList;
    }



}
