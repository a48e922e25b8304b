/*
 * Search input screen that strips apostrophes from the typed text and saves it in preferences.
 * Searching in the chapter returns the text at once with result code 1. Searching in the book
 * (BtId 1) or the whole Bible (BtId 2) opens FoundList with request code 3. When FoundList answers
 * with result code 3, its chapter, book id, book name and text are passed back to this screen's
 * caller with result code 2.
 */
package com.fensavex.biblia.library;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

public class Buscador extends Activity {

   private EditText edTesto;
   private MyPreferences myPreference;

   @Override
   protected void onCreate (Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.buscador);
      myPreference = new MyPreferences( this );
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
   }

   @Override
   protected void onPause() {
      super.onPause();
   }

   public void onClick(View view) {
      edTesto = findViewById(R.id.edTextoBusca);
      // Every button first saves the cleaned text, so FoundList can read it from preferences if
      // its extras are missing.
      String texto= edTesto.getText().toString().replace("'","");
      myPreference.setSeachText(texto);
      if (view.getId() == R.id.btBuscarEnCapitulo) {
         Intent intent = new Intent();
         intent.putExtra("text", texto);
         setResult(1, intent);
         finish();
      } else if(view.getId() == R.id.btBuscarEnLibro) {
         // The selected scope is saved in preferences as well as in the extras, matching
         // FoundList's fallback.
         myPreference.setSelectedBtId(1);
         Intent _intentFoundList = new Intent( this, FoundList.class );
         _intentFoundList.putExtra("Texto",texto);
         _intentFoundList.putExtra("BtId", 1);
         startActivityForResult(_intentFoundList,3);
      } else if(view.getId()== R.id.btBuscarEnBiblia) {
         myPreference.setSelectedBtId(2);
         Intent _intentFoundList = new Intent( this, FoundList.class );
         _intentFoundList.putExtra("Texto",texto);
         _intentFoundList.putExtra("BtId",2);
         startActivityForResult(_intentFoundList,3);
      }
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Only result code 3 is relayed. Any other result, such as the user backing out of
      // FoundList, leaves this screen open.
      if (resultCode == 3) {
         // Missing extras default to 1 for both chapter and book id.
         int cap = data.getIntExtra( "n", 1 );
         int bookId = data.getIntExtra( "bookId", 1 );
         String texto = data.getStringExtra( "Texto" );
         String nomLibro = data.getStringExtra( "bookName" );
         Intent intentSearch = new Intent();
         intentSearch.putExtra( "n", cap );
         intentSearch.putExtra( "bookId", bookId );
         intentSearch.putExtra( "text", texto );
         intentSearch.putExtra( "bookName", nomLibro );
         setResult( 2, intentSearch );
         finish();
      }
   }

}
