/*
 * Single-choice list of report reasons. Each row shows a ReportType title and a button that can be
 * selected. selPostion holds the one chosen row, set by tapping and read back by getReportId.
 * Choosing a different row rebinds every row, so only the chosen row's button is selected.
 */
package com.torrolin.hime.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrolin.hime.R;
import com.torrolin.hime.main.bean.ReportType;

import java.util.ArrayList;
import java.util.List;

public class ReportAdapter extends RecyclerView.Adapter{

    private List<ReportType> mList;
    private Context mContext;
    /**
     * -1 means nothing has been chosen yet.
     */
    private int selPostion = -1;


    public ReportAdapter(Context context,List<ReportType> list) {
        mContext = context;
        mList = new ArrayList<>();

        if(list != null){
            mList.addAll(list);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.report_list_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ViewHolder mViewHolder = (ViewHolder) holder;
        mViewHolder.text.setText(mList.get(position).getT_title());

        // Both branches set the state, so a recycled row drops an old selection.
        if(selPostion == position){
            mViewHolder.btn.setSelected(true);
        }else{
            mViewHolder.btn.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    public String getReportId(){
        // Returns the chosen reason's t_id, or an empty string when nothing is chosen or the
        // stored position is outside the list.
        if(selPostion > -1 && selPostion < mList.size()){
            return mList.get(selPostion).getT_id();
        }
        return "";
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        TextView text;
        TextView btn;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.text);
            btn = (TextView) itemView.findViewById(R.id.btn);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Tapping the row already chosen does nothing. A new choice redraws every row,
                    // so the previous button is cleared. getAdapterPosition returns -1
                    // (NO_POSITION) during a pending update, and storing that clears the choice.
                    if(selPostion != getAdapterPosition()){
                        selPostion = getAdapterPosition();
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }
}
