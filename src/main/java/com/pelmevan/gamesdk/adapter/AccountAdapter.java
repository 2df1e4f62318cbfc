/*
 * List adapter for saved account names, where each row shows a name and a remove control. Tapping
 * remove deletes that entry from the list, rewrites the saved record file and refreshes the rows.
 * The list passed in is used directly, so removals also change the caller's list.
 */
package com.pelmevan.gamesdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelmevan.gamesdk.utils.HTUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public final class AccountAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<String> accounts;
    private Context context;

    public AccountAdapter(Context context, ArrayList<String> history) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        accounts = history;
        this.context = context;
    }

    @Override
    public final int getCount() {
        return accounts.size();
    }

    @Override
    public final Object getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Layout and view ids are looked up by resource name at runtime rather than through
            // generated constants.
            convertView = inflater.inflate(HTUtils.getIdByName(context, "layout", "ht_item_account"), null);
            holder = new ViewHolder();
            holder.accountView = convertView.findViewById(HTUtils.getIdByName(context, "id", "ht_tv_account"));
            holder.moveView = convertView.findViewById(HTUtils.getIdByName(context, "id", "ht_tv_move"));
            // Storing the holder on the row lets reused rows skip the view lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.accountView.setText(accounts.get(position));
        // A fresh listener is set each time the row is bound, so a recycled row removes the
        // position it currently shows.
        holder.moveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                accounts.remove(position);
                writeRecords(accounts);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    public final class ViewHolder {
        public TextView accountView;
        public TextView moveView;
    }

    /**
     * Before saving, drops the oldest name (index 0) if more than five remain, for example six
     * become five; only one is dropped per call. The list is serialized to a private file named
     * after the package without dots plus .obj, so a.b.c gives abc.obj, and any write error is
     * ignored.
     */
    private void writeRecords(ArrayList<String> accounts) {
        if(accounts.size() > 5){
            accounts.remove(0);
        }
        ObjectOutputStream objectOutputStream = null;
        FileOutputStream fos = null;
        try {
            String name = context.getPackageName().replace(".","") + ".obj";
            fos = context.openFileOutput(name, Context.MODE_PRIVATE);
            objectOutputStream = new ObjectOutputStream(fos);
            objectOutputStream.writeObject(accounts);
        }catch (Exception e){
            // 写入失败时忽略
        }finally {
            try {
                // Closing the object stream also closes the file stream beneath it, so the file
                // stream is closed on its own only when the object stream was never created.
                if(objectOutputStream != null)objectOutputStream.close();
                else if(fos != null)fos.close();
            }catch (IOException e){
                e.printStackTrace();
            }
        }
    }
}
