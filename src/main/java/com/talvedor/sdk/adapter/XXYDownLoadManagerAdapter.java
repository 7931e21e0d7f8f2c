/*
 * RecyclerView adapter that binds one row per DownloadEntity in the list it was given and forwards
 * button taps to a ManagerControlListener by row index. Each bind picks one of four actions from
 * the entity's state. That choice sets the action button's label, the state text and which
 * listener method a tap calls. The list is held by reference, so the owner must notify the adapter
 * after changing it.
 */
package com.talvedor.sdk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talvedor.sdk.download.aria.core.download.DownloadEntity;
import com.talvedor.sdk.utils.MResource;

import java.util.List;

/**
 * 下载管理列表：图标、文件名、进度，按状态显示 暂停 / 继续 / 打开，以及删除
 */
public class XXYDownLoadManagerAdapter extends RecyclerView.Adapter<XXYDownLoadManagerAdapter.ViewHolder> {

    private Context mContext;
    private List<DownloadEntity> data;
    private ManagerControlListener listener;

    public XXYDownLoadManagerAdapter(Context context, List<DownloadEntity> data, ManagerControlListener listener) {
        this.mContext = context;
        this.data = data;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(MResource.getLayoutId("xxy_item_download_manager"), parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        DownloadEntity entity = data.get(position);
        // The icon loads only when a URL is set and ImageLoader has been initialised; otherwise
        // the view keeps what it showed before, which may be a recycled row's icon.
        if (entity.getApkImg() != null && ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(entity.getApkImg(), holder.icon);
        }
        holder.name.setText(entity.getFileName());
        // Integer percent of bytes on disk: 512 of 2048 bytes gives 25, and an unknown size of 0
        // gives 0 instead of dividing by zero.
        int percent = entity.getFileSize() > 0 ? (int) (entity.getCurrentProgress() * 100 / entity.getFileSize()) : 0;
        // A finished download shows a full bar whatever the computed percent is.
        holder.progress.setProgress(entity.isDownloadComplete() ? 100 : percent);
        // Order matters: completion wins over state. A stopped entity with bytes on disk resumes,
        // and one with none starts fresh.
        final String action;
        if (entity.isDownloadComplete()) {
            action = "xxy_open";
        } else if (entity.getState() == DownloadEntity.STATE_DOWNLOAD_ING) {
            action = "xxy_pause";
        } else if (entity.getCurrentProgress() > 0) {
            action = "xxy_resume";
        } else {
            action = "xxy_start";
        }
        // The action key doubles as a resource name. The state text is the string named action +
        // "_state", formatted with the percent, and the button shows the string named action
        // itself.
        holder.state.setText(mContext.getString(MResource.getStringId(action + "_state"), percent));
        holder.action.setText(MResource.getStringId(action));
        holder.action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not bind time, so the index follows rows that
                // moved after binding.
                int index = holder.getAdapterPosition();
                if ("xxy_open".equals(action)) {
                    listener.openApk(index);
                } else if ("xxy_pause".equals(action)) {
                    listener.pauseTask(index);
                } else if ("xxy_resume".equals(action)) {
                    listener.resumeTask(index);
                } else {
                    listener.startTask(index);
                }
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.deleteTask(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        ProgressBar progress;
        TextView state;
        TextView action;
        TextView delete;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(MResource.getViewId("xxy_item_download_icon"));
            name = itemView.findViewById(MResource.getViewId("xxy_item_download_name"));
            progress = itemView.findViewById(MResource.getViewId("xxy_item_download_progress"));
            state = itemView.findViewById(MResource.getViewId("xxy_item_download_state"));
            action = itemView.findViewById(MResource.getViewId("xxy_item_download_action"));
            delete = itemView.findViewById(MResource.getViewId("xxy_item_download_delete"));
        }
    }

    /**
     * Receives adapter positions, which the owner maps back into its own list.
     */
    public interface ManagerControlListener {
        void deleteTask(int index);

        void startTask(int index);

        void pauseTask(int index);

        void resumeTask(int index);

        void openApk(int index);
    }
}
