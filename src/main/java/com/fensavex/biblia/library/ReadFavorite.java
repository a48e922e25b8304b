package com.fensavex.biblia.library;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fensavex.biblia.library.Model.Entitys.Favoritos;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ReadFavorite#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ReadFavorite extends Fragment {
    /**
     * Argument key holding the id of the Favoritos record to show.
     */
    private static final String ARG_FAV_INDEX = "favIndex";

    private int favIndex;

    public ReadFavorite() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param id Id of the Favoritos record.
     * @return A new instance of fragment ReadFavorite.
     */
    public static ReadFavorite newInstance(int id) {
        ReadFavorite fragment = new ReadFavorite();
        Bundle args = new Bundle();
        args.putInt(ARG_FAV_INDEX, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments, favIndex stays 0.
            favIndex = getArguments().getInt(ARG_FAV_INDEX);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //get the view
        View view = inflater.inflate(R.layout.fragment_read_favorite, container, false);
        //get the data
        Favoritos favoritos = Favoritos.findById(Favoritos.class, favIndex);
        //get the ids
        TextView txtTitle = view.findViewById(R.id.tvReadFavoritoTitle);
        TextView txtData = view.findViewById(R.id.tvReadFavorito);
        LinearLayout linearLayout = view.findViewById(R.id.llReadFavorite);
        //get preferences
        MyPreferences myPreferences = new MyPreferences(view.getContext());

        //set favorito readed de x size
        txtTitle.setTextSize(myPreferences.getTextSize() + 10);
        txtData.setTextSize(myPreferences.getTextSize() + 10);

        //set color to black or white
        if (myPreferences.getColor()) {
            linearLayout.setBackgroundColor(Color.BLACK);
            txtTitle.setTextColor(Color.WHITE);
        } else {
            linearLayout.setBackgroundColor(Color.WHITE);
            txtTitle.setTextColor(Color.BLACK);
        }

        //setting data of favorito to view
        txtTitle.setText(favoritos.getTitulo() + "\r\n" + favoritos.getFecha());
        txtData.setText(favoritos.getDetalle());

        //hide the action bar
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.getSupportActionBar().hide();

        return view;
    }


}
