/*
 * Shows verse search results from BibleDB. BtId 1 searches the book selected in preferences and
 * BtId 2 searches the whole Bible. The scope and text come from the intent extras, or from
 * preferences if the extras cannot be read. A tap saves the chosen book and chapter in preferences
 * and returns them with result code 3. The "more" button, shown only when the list end is visible,
 * raises SQLlimit and runs the query again.
 */
package com.fensavex.biblia.library;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.fensavex.biblia.library.Model.DB.BibleDB;
import com.fensavex.biblia.library.Model.Entitys.SearchField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("deprecation")
   public class FoundList extends Activity{
   private ListView lvResultado;
   private MyPreferences myPreferences;
   private int btId;
   private int SQLlimit;
   private String textToSeach;

   @Override
   protected void onCreate (Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.found_list);
      lvResultado = findViewById(R.id.lvFoundList);
      myPreferences = new MyPreferences(this);
      // SQLlimit starts at 1 and is passed unchanged to each query. onClick raises it by one per
      // press.
      SQLlimit = 1;

      try{
         Bundle bundle = getIntent().getExtras();
         btId = bundle.getInt("BtId");
         textToSeach = bundle.getString("Texto");
      }
      catch(Exception ex){
         // A missing extras bundle throws here, so the scope and text saved by Buscador are used
         // instead. If extras exist but lack the keys, btId is 0, which falls to the empty default
         // case.
         btId = myPreferences.getSelectedBtId();
         textToSeach = myPreferences.getSeachText();
      }

      BibleDB bibleDB = new BibleDB(this);
      List<SearchField> searchFieldList = null;
      switch (btId){
         case 1:
            searchFieldList = bibleDB.seachTextInBible(this.textToSeach,myPreferences.getBookSelected(),SQLlimit);
            break;
         case 2:
            searchFieldList = bibleDB.seachTextInBible(this.textToSeach,SQLlimit);
            break;
         default:
            searchFieldList = new ArrayList<>();
            break;
      }

      // No results shows a dialog that cannot be cancelled, and its OK button closes the screen.
      // The empty list is still bound below.
      if(searchFieldList!=null && searchFieldList.size()==0) {
         AlertDialog.Builder builder = new AlertDialog.Builder( FoundList.this );
         String label = getResources().getString( R.string.resultNoEnc );
         builder.setMessage( label + textToSeach );
         builder.setCancelable( false );
         builder.setPositiveButton( "OK", new DialogInterface.OnClickListener() {
            public void onClick( DialogInterface dialog, int id ) {
               finish();
            }
         } );
         builder.create().show();
      }
      setListado(searchFieldList);

   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
   }

   @Override
   protected void onPause() {
      super.onPause();
   }

   /**
    * Rebuilt on every setListado call, so each query replaces the rows instead of adding to them.
    */
   ArrayList<HashMap<String,String>> list= new ArrayList<>();
   private void setListado(final List<SearchField> lista){
      list = new ArrayList<HashMap<String,String>>();
      for (int i=0;i<lista.size();i++){
         SearchField obj = lista.get(i);
         HashMap<String, String> temp = new HashMap<String, String>();
         // Keys "primera" and "segunda" map to the two TextViews of text_fond_list. For example,
         // "Genesis - Cap.: 1 - Ver.: 1" above the verse text.
         temp.put("primera", obj.getBookName()+" - Cap.: "+obj.getChapterNo() + " - Ver.: "+ obj.getVerseNo());
         temp.put("segunda", obj.getText());
         list.add(temp);
      }
      SimpleAdapter adapter = new SimpleAdapter(this, list, R.layout.text_fond_list,
            new String[]{"primera","segunda"}, new int[]{R.id.tvBibleChVer, R.id.tvTextFound});
      lvResultado.setAdapter(adapter);
      lvResultado.refreshDrawableState();

      // The listener uses the lista of this call, so a tapped row resolves against the results it
      // was built from.
      lvResultado.setOnItemClickListener( new AdapterView.OnItemClickListener() {
         @Override
         public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            myPreferences.setBookSelected(lista.get(position).getBookId());
            myPreferences.setChapterSelected(lista.get(position).getChapterNo());
            myPreferences.setChapterCount(lista.get(position).getChapterCount());
            myPreferences.setBookSelectName(lista.get(position).getBookName());
            Intent _intent = new Intent();
            Bundle bundle=new Bundle();
            bundle.putInt("n", lista.get(position).getChapterNo());
            bundle.putInt("cantCap",lista.get(position).getChapterCount());
            bundle.putInt("bookId", lista.get(position).getBookId());
            bundle.putString( "bookName", lista.get(position).getBookName() );
            _intent.putExtra("Texto", textToSeach);
            _intent.putExtras(bundle);
            // Result code 3 is the value Buscador checks before relaying the choice.
            setResult(3, _intent);
            finish();
         }
      } );

      lvResultado.setOnScrollListener( new AbsListView.OnScrollListener() {
         @Override
         public void onScrollStateChanged(AbsListView view, int scrollState) {

         }

         @Override
         public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Show the "more" button once the end of the list is reached
            if (( firstVisibleItem + visibleItemCount ) >= totalItemCount && totalItemCount > 0) {
               Button button = findViewById( R.id.btMore );
               button.setVisibility( View.VISIBLE );
            } else {
               Button button = findViewById( R.id.btMore );
               button.setVisibility( View.INVISIBLE );
            }
         }
      } );
   }

   public void onClick(View view) {
      if(view.getId()== R.id.btMore){
         // The limit is raised before the query, so each press runs the search again with the
         // larger value for the same scope.
         SQLlimit++;
         BibleDB bibleDB = new BibleDB(this);

         List<SearchField> seachlist=null;
         switch (btId){
            case 1:
               seachlist = bibleDB.seachTextInBible(this.textToSeach,myPreferences.getBookSelected(),SQLlimit);
               break;
            case 2:
               seachlist = bibleDB.seachTextInBible(this.textToSeach,SQLlimit);
               break;
         }


         setListado(seachlist);
         // Scrolls to 100 rows before the end of the new list. For example, 250 results select
         // position 150.
         lvResultado.setSelection(seachlist.size() - 100);
      }
   }

}
