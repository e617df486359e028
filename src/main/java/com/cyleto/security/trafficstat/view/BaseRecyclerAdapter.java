package com.cyleto.security.trafficstat.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

/**
 * Base adapter whose subclasses must create ItemViewHolder instances, because onBindViewHolder
 * casts to that type.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {
    protected  Context context = null;
    protected  List<T> dataList = null;
    protected  OnItemClickListener onItemClickListener = null;
    protected OnItemLongClickListener onItemLongClickListener = null;



    /**
     * 创建一个基本的RV适配器。
     *
     * @param context  此适配器的上下文
     * @param dataList item实体的数据集合
     */
    protected BaseRecyclerAdapter(Context context, List<T> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    /**
     * 设置数据集合并刷新item
     *
     * @param dataList item实体的数据列表
     */
    public void setDataList(List<T> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * 获得此适配器直观展示的的item数量 .
     *
     * @return item数量
     */
    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return dataList != null ? dataList.size() : 0;
    }

    /**
     * 根据位置获得item对象。
     *
     * @param position 位置
     * @return list中该位置的对象。
     */
    public T getItem(int position) {
        // Returns null for a null list; an out-of-range position still throws.
        return dataList != null ? dataList.get(position) : null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A holder of any other type fails here with ClassCastException.
        bindItem((ItemViewHolder) holder, position);
    }

    /**
     * 给子项目视图绑定数据和监听器。用于调整子项视图或绑定监听器到子项视图视图及其子视图
     *
     * @param holder   基本ItemViewHolder
     * @param position 位置
     */
    public void bindItem(ItemViewHolder holder, int position) {
        convert(holder, position);
        bindListeners(holder, position);
    }

    /**
     * 子类实现此方法来向视图提供item的数据
     *
     * @param holder   基本ItemViewHolder
     * @param position 位置
     */
    protected abstract void convert(ItemViewHolder holder, int position);

    /**
     * 向子项视图添加监听器。可以重写此方法，从而自定义更多侦听器绑定。
     *
     * @param holder   基本ItemViewHolder实例
     * @param position 位置
     */
    protected void bindListeners(ItemViewHolder holder, int position) {
        // Listeners are bound anew on every bind; only the click listener has a setter here.
        if (onItemClickListener != null) {
            setClickListener(holder.itemView, onItemClickListener);
        }
        if (onItemLongClickListener != null) {
            setLongClickListener(holder.itemView, onItemLongClickListener);
        }
    }


    /**
     * 设置在view上单击监听器。
     *
     * @param view     应用监听器的视图
     * @param listener 此监听器
     */
    protected final void setClickListener(View view, final OnItemClickListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time and not captured at bind time, so it stays
                // right after items move; it can be NO_POSITION during a layout change.
                listener.onItemClick(v, getItemPosition(v));
            }
        });
    }

    /**
     * 在视图上设置长按监听器
     *
     * @param view     应用监听器的视图
     * @param listener 此监听器
     */
    protected final void setLongClickListener(View view, final OnItemLongClickListener listener) {
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return listener.onItemLongClick(v, getItemPosition(v));
            }
        });
    }

    /**
     * 获取目标视图所在的item的位置
     *
     * @param view 将要获取位置的View
     * @return 相应item的位置
     */
    protected int getItemPosition(View view) {
        // Valid only for the holder's root item view; the layout params of a child view are not
        // RecyclerView.LayoutParams.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        return params.getViewAdapterPosition();
    }



    /**
     * 点击事件
     */
    public interface OnItemClickListener {

        /**
         * 用户点击RV的项目时触发回调
         *
         * @param view     点击项目
         * @param position 将要点击的项目的位置
         */
        void onItemClick(View view, int position);
    }


    /**
     * 长点击事件
     */
    public interface OnItemLongClickListener {

        /**
         * 用户长按RV的项目时触发回调
         *
         * @param view     长按项目
         * @param position 将要长按的项目的位置
         * @return 如果事件被消耗，则为true；否则为false。
         */
        boolean onItemLongClick(View view, int position);
    }


    /**
     * 设置此对象下视图的监听器
     *
     * @param listener 将要被设置的监听器
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }


}
