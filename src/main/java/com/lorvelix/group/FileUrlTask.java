package com.lorvelix.group;

import com.lorvelix.utils.FileUtils;

class FileUrlTask implements Runnable {
    final SnapSender.SnapDownCallback task;
    FileUrlTask(SnapSender.SnapDownCallback task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.callback != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("file://").append(FileUtils.getFileDir()).append(task.filename);
            task.callback.onResp(sb.toString());
        }
    }
}
