/*
 * Backs an Android list with pairs of an integer handle and a text label. The handles and labels
 * sit in two parallel lists that add and clear keep the same length. Each row shows its label in a
 * one-line text view, and getItemHandle maps a position back to its handle.
 */
package com.cloud.photography.camera.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class StorageAdapter extends BaseAdapter {
   /**
    * Index i here pairs with index i of labels; only add and clear change either list, and both
    * notify the attached list view.
    */
   private final List<Integer>  ids = new ArrayList<Integer>();
   private final List<String> labels = new ArrayList<String>();
   private final LayoutInflater inflater;

   public StorageAdapter(Context context) {
      inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
   }

   public void       add(int id, String label)  {
      ids.add(id);
      labels.add(label);
      notifyDataSetChanged();
   }
   public void       clear()                    {
      ids.clear();
      labels.clear();
      notifyDataSetChanged();
   }
   public int        getCount()                 {
      return ids.size();
   }
   public String     getItem(int pos)           {
      return labels.get(pos);
   }
   /**
    * The row id is the position itself, not the stored handle.
    */
   public long       getItemId(int pos)         {
      return pos;
   }
   public int        getItemHandle(int pos)     {
      return ids.get(pos);
   }

   public View       getView(int pos, View convertView, ViewGroup parent) {
	  
      // Reuses a recycled row when the list offers one; the platform's one-line item layout has a
      // TextView as its root, so both casts hold.
      TextView v = (TextView)convertView;
      if(v == null) v = (TextView)inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
      v.setText(labels.get(pos));
      return v;
   }
}
