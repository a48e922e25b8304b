/*
 * Contextual action bar callback for text selection in a Read screen. It inflates bar_menu and
 * sends copy, favorite, speech and share actions to the same Read instance. isVisible tracks
 * whether the mode is open, from onCreateActionMode until onDestroyActionMode.
 */
package com.fensavex.biblia.library;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

public class ActionBarCallBack implements ActionMode.Callback {
   private Read read;
   private boolean isVisible = false;

   public ActionBarCallBack(Read readDialog){
      this.read = readDialog;
   }

   public boolean isVisible() {
      return isVisible;
   }

   @Override
   public boolean onCreateActionMode(ActionMode mode, Menu menu) {
      MenuInflater inflater = mode.getMenuInflater();
      inflater.inflate( R.menu.bar_menu,menu );
      isVisible=true;
      return true;
   }

   @Override
   public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
      // Returning false means the menu is left unchanged on each prepare pass.
      return false;
   }

   @Override
   public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
      int itemId = item.getItemId();
      if (itemId == R.id.action_copy) {
         read.copy();
      } else if (itemId == R.id.action_favorito) {
         read.addToFavotite();
      } else if (itemId == R.id.action_speech) {
         read.speech();
      } else if (itemId == R.id.action_shared) {
         read.share();
      }
      // Returns false for every item, so the click is not reported as consumed and the action mode
      // is not closed here.
      return false;
   }

   @Override
   public void onDestroyActionMode(ActionMode mode) {
      // Clears the selection in Read when the mode closes, keeping the highlight in step with the
      // bar.
      read.unSelectAll();
      isVisible=false;
   }

}
