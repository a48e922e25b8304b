/*
 * List adapter that shows Favorito objects as rows. Each row has the title and a date formatted
 * with the pattern from the dateFormat string resource. It keeps the caller's list reference, so
 * removals or edits made by the caller show up after notifyDataSetChanged.
 */
package com.fensavex.biblia.library;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fensavex.biblia.library.Model.Firebase.Favorito;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FavoriteAdapter extends BaseAdapter{

   private List<Favorito> favList;
   private LayoutInflater layoutInflater;
   private Context context;

   public FavoriteAdapter(Context aContext, List<Favorito> objects) {
      context = aContext;
      favList = objects;
      layoutInflater = LayoutInflater.from(aContext);
   }

   @Override
   public int getCount() {
      return favList.size();
   }

   @Override
   public Object getItem(int position) {
      return favList.get(position);
   }

   @Override
   public long getItemId(int position) {
      // The row id is just the position, so ids change when rows are removed.
      return position;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      // A new row is inflated on every call and convertView is not reused.
      View lineView = layoutInflater.inflate(R.layout.favorite_list_element, null);

      TextView titulo = lineView.findViewById(R.id.tvFavoritoTitle);
      TextView detalle = lineView.findViewById(R.id.tvFavoritoDetalle);
      Favorito obj= favList.get(position);

      titulo.setText(obj.title);
      // obj.date holds epoch milliseconds, as written with System.currentTimeMillis in the
      // migration.
      Date date=new Date(obj.date);
      DateFormat dateFormat = new SimpleDateFormat(context.getString( R.string.dateFormat ));
      detalle.setText(dateFormat.format(date));
      return lineView;
   }
}
