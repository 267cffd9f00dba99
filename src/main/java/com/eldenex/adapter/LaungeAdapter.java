/*
 * Feeds a RecyclerView from a caller-owned list of Model_Country. Each row inflates item_launge,
 * shows the flag resource and the name, and passes clicks on as adapter positions to an optional
 * listener. The list is kept by reference, so after changing it the caller must call a notify
 * method before rows refresh.
 */
package com.eldenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.evpadv5.R;
import com.eldenex.setupwizard.Model_Country;

import java.util.List;

/**
 * The setup wizard's language grid: one flag and name per language; a click reports its position.
 */
public class LaungeAdapter extends RecyclerView.Adapter<LaungeAdapter.ViewHolder> {

    /** Told which language was clicked. */
    public interface SetOnItemClickListener {
        void onItemClick(int position);
    }

    private Context mContext;
    private List<Model_Country> mList;
    private SetOnItemClickListener mListener;

    public LaungeAdapter(Context context, List<Model_Country> list, SetOnItemClickListener listener) {
        mContext = context;
        mList = list;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_launge, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Model_Country country = mList.get(position);
        holder.ivFlag.setImageResource(country.imgRes);
        holder.tvName.setText(country.name);
        holder.lyLaunge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than taken from the bind call, so it
                // stays correct after rows shift. During a removal it can be
                // RecyclerView.NO_POSITION (-1), and that value is passed on as is.
                int pos = holder.getAdapterPosition();
                // With a null listener, clicks do nothing.
                if (mListener != null) {
                    mListener.onItemClick(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        return mList == null ? 0 : mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout lyLaunge;
        ImageView ivFlag;
        TextView tvName;

        /**
         * Views are looked up once per holder, not on every bind.
         */
        ViewHolder(View itemView) {
            super(itemView);
            lyLaunge = itemView.findViewById(R.id.ly_launge);
            ivFlag = itemView.findViewById(R.id.iv_flag);
            tvName = itemView.findViewById(R.id.tv_launge_name);
        }
    }
}
