/*
 * Shows search results of live, audio and video courses as RecyclerView rows. Each row's binding
 * gets its DTO and the MainSearchLivePresenter, and the adapter also sets a course-type icon
 * directly on the row's image view. Rows appear only after setItems gives a list.
 */
package com.jalvevel.yiting.mainmenu;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.databinding.MainSearchLiveItemBinding;
import com.jalvevel.yiting.mainmenu.data.bean.MainSearchLiveResDto;

import java.util.List;

/**
 * 小鹰眼搜索资源列表
 */

public class MainSearchLiveAdapter extends RecyclerView.Adapter<MainSearchLiveAdapter.MainSearchLiveViewHolder> {

    private List<MainSearchLiveResDto> items;
    private MainSearchLiveContract.MainSearchLivePresenter listener;

    public MainSearchLiveAdapter(MainSearchLiveContract.MainSearchLivePresenter listener) {
        this.listener = listener;
    }

    /**
     * Stores the list reference as given and redraws all rows.
     */
    public void setItems(List<MainSearchLiveResDto> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public MainSearchLiveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No context is held, so the parent's context is used for inflating.
        MainSearchLiveItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext())
                , R.layout.fragment_main_menu_nav_others_list_item, parent, false);
        return new MainSearchLiveViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(MainSearchLiveViewHolder holder, int position) {
        if (items != null) {
            holder.getBinding().setItem(items.get(position));
            holder.getBinding().setPresenter(listener);
            int imgRes;
            //课程类型,1直播.2音频,3视频
            switch (items.get(position).getType()) {
                case 1:
                    imgRes = R.drawable.course_type_live_round_label_icon;
                    break;
                case 2:
                    imgRes = R.drawable.course_type_audio_round_label_icon;
                    break;
                case 3:
                    imgRes = R.drawable.course_type_video_round_label_icon;
                    break;
                default:
                    imgRes = R.drawable.course_type_live_round_label_icon;
                    break;
            }
            // Every branch assigns imgRes, so a reused holder never keeps the previous row's icon.
            holder.getBinding().courseTypeIv.setImageResource(imgRes);
            // Flushes the bound item and presenter now, so they land in the same pass as the icon.
            holder.getBinding().executePendingBindings();
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    public class MainSearchLiveViewHolder extends RecyclerView.ViewHolder {
        MainSearchLiveItemBinding binding;

        public MainSearchLiveViewHolder(MainSearchLiveItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public MainSearchLiveItemBinding getBinding() {
            return this.binding;
        }

    }
}
