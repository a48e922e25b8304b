/*
 * Starts the shared library main screen, then copies favorites kept in local preferences to the
 * Firebase Realtime Database. Titles and texts come from two parallel preference lists read by
 * index. insertarFavorito writes each favorite under favorites/<device id> with a push key.
 * onCreate removes the local entry whenever that write call returns true.
 */
package com.caldara.avemaria;

import android.os.Bundle;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.fensavex.biblia.library.Model.Firebase.Favorito;
import com.fensavex.biblia.library.MyPreferences;
import com.fensavex.biblia.library.Utils.Utils;

import java.util.ArrayList;

public class MainActivity extends com.fensavex.biblia.library.MainActivity {

   private MyPreferences myPreferences;
   private DatabaseReference mDatabase;

   @Override
    protected void onCreate (Bundle savedInstanceState) {
      super.onCreate( savedInstanceState);

      // Move favorites kept in local preferences to Firebase
      try {
         myPreferences = new MyPreferences( this );
         ArrayList<String> arrTextoFav  = myPreferences.getFavorites();
         ArrayList<String> arrTitleFav  = myPreferences.getFavoritesNames();

         int lenTemp = arrTextoFav.size();
         if(lenTemp>0) {
            mDatabase = FirebaseDatabase.getInstance().getReference();
            // The loop runs from the highest index down, so removing one entry does not shift the
            // indices still to visit.
            for (int itr = lenTemp - 1; itr > 0; itr--) {
               Favorito fav = new Favorito();
               fav.title = arrTitleFav.get( itr );
               fav.body = arrTextoFav.get( itr );
               fav.date = System.currentTimeMillis();
               boolean resp = insertarFavorito( fav );
               if (resp) {
                  myPreferences.removeFomFavorites( itr );
               }
            }
         }
      } catch (Exception e) {
      }
   }

   private boolean insertarFavorito(Favorito obj) {
      try {
         // Creates and stores a device id when none is set, so the favorites path always has a key
         // segment.
         if(myPreferences.getDevice_id()=="")
            myPreferences.setDevice_id(Utils.generaKey());


         DatabaseReference post = mDatabase.child("favorites").child(myPreferences.getDevice_id());
         post.keepSynced( true );
         // The push key is set on the object before setValue, so the stored record holds its own
         // key. Favoritos uses that key for later edits and deletes.
         String key = post.push().getKey();
         obj.key = key;

         post.child( key ).setValue( obj );
         // Returns true once setValue is called, without waiting for the write result. Only an
         // exception thrown here gives false.
         return true;
      } catch (Exception e) {
         return false;
      }
   }

}
