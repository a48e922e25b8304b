/*
 * Renames a favorite stored on the device, or names a new text favorite and saves it to Firebase.
 * The "favIndex" extra picks the mode: 0 or above loads the local Favoritos record with that id
 * and edits its title, and -1 takes the text from "favValue". In the new-favorite mode the saved
 * Favorito is returned to the caller as the activity result.
 */
package com.fensavex.biblia.library;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.fensavex.biblia.library.Model.Entitys.Favoritos;
import com.fensavex.biblia.library.Model.Firebase.Favorito;
import com.fensavex.biblia.library.Utils.Utils;

public class RenombrarFavorito extends Activity{
	private EditText edRename;
	private Favoritos favoritosEntity;
	private int favIndex;

	private MyPreferences myPreferences;
	private DatabaseReference mDatabase;
	
	private String value = "";
	
	@Override
	protected void onCreate(Bundle icicle) {
		  super.onCreate(icicle);
		  setContentView(R.layout.renombra_favorito);
		  mDatabase = FirebaseDatabase.getInstance().getReference();
		  myPreferences = new MyPreferences(this);
		  edRename = findViewById(R.id.etNombre);
		  Bundle b = getIntent().getExtras();
		  // A missing "favIndex" key reads as 0, which selects rename mode.
		  favIndex = b.getInt("favIndex");
		  if( favIndex>=0 ){
			  favoritosEntity = Favoritos.findById(Favoritos.class, favIndex);
			  edRename.setText(favoritosEntity.getTitulo());
		  }
		  else{
			  favoritosEntity = new Favoritos();
			  value = b.getString("favValue");
		  }
	}
	/**
	 * Dispatches on the clicked view's id. An empty name only shows a toast and keeps the screen
	 * open.
	 */
	public void onClick(View v) {
	    String  newName = edRename.getText().toString();
	     if( v.getId()==R.id.btOk ){
	    	if( newName.length()>0){
	    		if(favIndex>=0){
			    	favoritosEntity.setTitulo(newName);
			    	favoritosEntity.save();
		  		 	finish();
	    		}
	    		else if(favIndex==-1){
					Favorito favText = new Favorito();
					favText.title = newName;
					favText.body = value;
					favText.date = System.currentTimeMillis();

					insertarFavorito(favText);
	    		}
	    	}
	    	else{
		    	Toast.makeText(this, getResources().getString(R.string.debeIntroNombre), Toast.LENGTH_LONG).show();
	    	}
	     }
	     else if( v.getId()==R.id.btCancel ){
	    	 finish();
	     }
	}

	private void insertarFavorito(Favorito favText) {

			// A device id is generated once and kept in preferences. Favorites are grouped under
			// "favorites/<device id>".
			if( "".equals(myPreferences.getDevice_id()) ){
				myPreferences.setDevice_id(Utils.generaKey());
			}

			DatabaseReference favRef = mDatabase.child("favorites").child(myPreferences.getDevice_id());
			favRef.keepSynced(true);

			// push() creates the key on the client. The key is stored in the object and used as
			// the child name, so the saved record carries its own key.
			favText.key = favRef.push().getKey();

			favRef.child(favText.key ).setValue(favText);

		callFavtText(favText);

	}
	private void callFavtText(Favorito text) {
		Intent resultado = new Intent();
		Bundle b = new Bundle();
		b.putSerializable("favorite", text);
		resultado.putExtras(b);
		// Result code 6 with the Favorito serialized under "favorite". The rename path finishes
		// without setting a result.
		setResult( 6, resultado );
		finish();
	}

}
