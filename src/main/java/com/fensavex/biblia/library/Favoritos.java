/*
 * Lists the favorites stored under favorites/<device id> in the Firebase Realtime Database. The
 * list comes from one read that builds the adapter and its listeners. A tap does one of two
 * things. If the screen was opened with a favValue extra, the tapped favorite gets that text
 * appended and is saved through FirebaseDB. Otherwise the favorite and its index go back to the
 * caller with result code 7. A long press offers delete or rename, which change Firebase and the
 * shared list in place.
 */
package com.fensavex.biblia.library;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.fensavex.biblia.library.Model.Firebase.Favorito;
import com.fensavex.biblia.library.Model.Firebase.FirebaseDB;

import java.util.ArrayList;
import java.util.List;

public class Favoritos extends AppCompatActivity {

   private ListView lvFavoritos;
   private FavoriteAdapter adapter;
   private List<Favorito> favoritoList;
   private String text;
   private boolean editFav;
   private DatabaseReference mDatabase;
   private MyPreferences pref;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.add_favoritos);
      //toolbar
      Toolbar toolbar = findViewById(R.id.toolbar);
      setSupportActionBar(toolbar);
      getSupportActionBar().setTitle( getResources().getString( R.string.favorites ));
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowHomeEnabled(true);

      mDatabase = FirebaseDatabase.getInstance().getReference();
      pref = new MyPreferences(this);

      // editFav becomes true only if reading the extra does not throw. With no extras at all,
      // getExtras gives null, the call fails, and the flag stays false.
      editFav = false;
      try{text = getIntent().getExtras().getString("favValue");editFav = true;
      }catch(Exception ex){}

      lvFavoritos = findViewById(R.id.lvLista);
      lvFavoritos.setItemsCanFocus(false);

      setFavotitList();

   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      // The toolbar up arrow just closes the screen, with no result set.
      if (item.getItemId()==android.R.id.home) {
         finish();
      }
      return super.onOptionsItemSelected( item );
   }

   private void setFavotitList(){

      // Without a device id nothing is loaded, so the list stays empty and no listeners are
      // attached.
      if(pref.getDevice_id()!=""){
         DatabaseReference favoriteReference = mDatabase.child("favorites").child(pref.getDevice_id());
         // keepSynced keeps this path mirrored in the local cache, so the read below can be
         // answered offline.
         favoriteReference.keepSynced( true );

         // A single-value listener fires once. Later remote changes do not refresh the list, which
         // is why edit and delete update the local list themselves.
         favoriteReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
               favoritoList = new ArrayList<Favorito>();
               for (DataSnapshot postSnapshot: dataSnapshot.getChildren()) {
                  favoritoList.add(postSnapshot.getValue(Favorito.class));
               }
               // With no children, the adapter and both click listeners are never installed.
               if(favoritoList!=null && favoritoList.size()>0){
                  adapter = new FavoriteAdapter( getApplicationContext(), favoritoList);
                  lvFavoritos.setAdapter( adapter );

                  lvFavoritos.setOnItemClickListener( new AdapterView.OnItemClickListener() {
                     @Override
                     public void onItemClick(AdapterView<?> parent, View view, int positionLst, long id) {
                        final Favorito obj = (Favorito) adapter.getItem( positionLst );
                        // text can still be null when extras exist without favValue, so both
                        // checks are needed before appending.
                        if (editFav && text != null){
                           // The new text goes after a blank line. For example, body "A" plus text
                           // "B" becomes "A\n \nB".
                           obj.body= obj.body +"\n \n"+text;

                           FirebaseDB firebaseDB = new FirebaseDB(getApplicationContext());
                           firebaseDB.updateFavorite(obj);
                           Toast.makeText( Favoritos.this, "Se ha agregado lista", Toast.LENGTH_LONG ).show();
                           finish();
                        }
                        else{
                           Intent _intent = new Intent();
                           Bundle bundle = new Bundle();
                           // putSerializable passes the whole object, so the caller gets a copy of
                           // title, body, date and key.
                           bundle.putSerializable( "favorite", obj );
                           bundle.putInt( "index", positionLst );
                           _intent.putExtras( bundle );
                           setResult( 7, _intent );
                           finish();
                        }
                     }
                  } );

                  // Menu entries are read once here, and their order decides the switch below:
                  // index 0 deletes and index 1 renames.
                  final String[] fav_lst_menu = getResources().getStringArray( R.array.fav_lst_menu );

                  lvFavoritos.setOnItemLongClickListener( new AdapterView.OnItemLongClickListener() {
                     @Override
                     public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                        AlertDialog.Builder alertDialogFav = new AlertDialog.Builder( Favoritos.this );
                        alertDialogFav.setItems( fav_lst_menu, new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int item) {
                              switch ( item ) {
                                 case 0:
                                    deleteFavorito(favoritoList,position);
                                    break;
                                 case 1:
                                    editFavorito(favoritoList,position);
                                    break;
                                 default:
                                    break;
                              }
                           }
                        } );
                        alertDialogFav.create().show();
                        return true;
                     }
                  } );
               }


            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
         });
      }
   }

   /**
    * Shows a dialog prefilled with the current title. An empty new title is ignored.
    */
   private void editFavorito(final List<Favorito> objList, final int position){

      final AlertDialog.Builder alert = new AlertDialog.Builder(this);
      final EditText edittext = new EditText(this);
      edittext.setText( objList.get(position).title );
      alert.setTitle(getString( R.string.editFavorito) );
      alert.setMessage(getString( R.string.enterName ) );
      alert.setView(edittext);

      alert.setPositiveButton(getString( R.string.save ), new DialogInterface.OnClickListener() {
         public void onClick(DialogInterface dialog,int whichButton) {
            String newTitle = edittext.getText().toString();
            if(!newTitle.isEmpty()){
               Favorito obj = objList.get(position);
               // The list element is changed in place before the whole object is written back at
               // its key. The shared adapter list then shows the new title after
               // notifyDataSetChanged.
               obj.title = newTitle;
               mDatabase.child("favorites").child(pref.getDevice_id()).child(obj.key).setValue(obj);
               adapter.notifyDataSetChanged();
            }
         }
      });

      alert.setNegativeButton(getString( R.string.cancelar ),new DialogInterface.OnClickListener() {
         public void onClick(DialogInterface dialog,int whichButton) {
         }
      });

      alert.create().show();
   }

   /**
    * Removes the record at its push key, then removes the same index from the list the adapter
    * shares, so the row disappears on refresh. The Firebase removal is not awaited.
    */
   private void deleteFavorito(final List<Favorito> objList, final int position){
      Favorito obj =  objList.get(position);
      mDatabase.child("favorites").child(pref.getDevice_id()).child(obj.key).removeValue();
      objList.remove(position);
      adapter.notifyDataSetChanged();
   }

   private void callFavtText(int indiceFavorito){
   }
}
