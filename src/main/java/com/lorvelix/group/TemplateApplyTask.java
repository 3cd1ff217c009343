/*
 * Runnable, posted to the main thread, that asks the share manager to render the parsed template
 * into the load callback's container, using that callback's context, index and layout callback.
 */
package com.lorvelix.group;

import com.lorvelix.entity.TempClass;

class TemplateApplyTask implements Runnable {
    final TemplateLoadCallback parent;
    final TempClass temp;
    TemplateApplyTask(TemplateLoadCallback parent, TempClass temp) {
        this.parent = parent;
        this.temp = temp;
    }

    @Override
    public void run() {
        parent.owner.renderLayout(parent.context, parent.container, temp, parent.index, parent.callback);
    }
}
