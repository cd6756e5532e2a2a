/*
 * Shows the side menu as a list of four fixed options and routes a tap to a screen, the share
 * chooser, or nothing. The hosting activity must implement InterfaceClickSlidingMenuOption;
 * onAttach enforces this, and the listener is told after every tap. Rows come from MenuAdapter,
 * filled in onActivityCreated, and the click handler relies on the order in which they are added.
 */
package com.belrilor.echame.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrilor.echame.R;
import com.belrilor.echame.activity.ContactActivity;
import com.belrilor.echame.activity.HelpActivity;
import com.belrilor.echame.activity.SuggestStacionActivity;

public class SlidingMenuFragment extends ListFragment {
    private InterfaceClickSlidingMenuOption listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.list_menu, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the interface fails on attach with a message naming
            // it, rather than later on the first tap.
            listener = (InterfaceClickSlidingMenuOption) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " debe implementar InterfaceClickSlidingMenuOption");
        }
    }

    public class MenuAdapter extends ArrayAdapter<MenuItem> {
        public MenuAdapter(Context context) {
            // Resource 0 is passed because getView inflates list_view_item_sliding itself and
            // never uses the superclass row layout.
            super(context, 0);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflated only when there is no recycled row. Icon and text are set on every
                // call, so a reused row never shows the previous item.
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_view_item_sliding, parent, false);
            }
            ImageView icon = (ImageView) convertView.findViewById(R.id.row_icon);
            icon.setImageResource(getItem(position).iconRes);
            TextView title = (TextView) convertView.findViewById(R.id.textName);
            title.setText(getItem(position).tag);
            return convertView;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        MenuAdapter adapter = new MenuAdapter(getActivity());

        // Agregar items
        adapter.add(new MenuItem(getResources().getString(R.string.suggest_station), R.drawable.sliding_icon_sugerir_estacion));
        adapter.add(new MenuItem(getResources().getString(R.string.contact_us), R.drawable.sliding_icon_contact_email));
        adapter.add(new MenuItem(getResources().getString(R.string.share), R.drawable.menu_share_dark));
        adapter.add(new MenuItem(getResources().getString(R.string.help), R.drawable.sliding_help_circle));

        // The order of the adds above sets each option's position, which the switch below depends
        // on: 0 suggest, 1 contact, 2 share, 3 help. Reordering the menu means changing both
        // places.
        setListAdapter(adapter);

        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0: // Sugerir estacion
                        Intent i = new Intent(getActivity(), SuggestStacionActivity.class);
                        startActivity(i);
                        break;
                    case 1: // Contactar
                        Intent e = new Intent(getActivity(), ContactActivity.class);
                        startActivity(e);
                        break;
                    case 2: // Compartir
                        share();
                        break;
                    case 3: // Ayuda
                        Intent h = new Intent(getActivity(), HelpActivity.class);
                        startActivity(h);
                        break;
                    default:
                        break;
                }
                // Cerrar el panel de menu
                if (listener != null) {
                    // Called for every position, including ones that start nothing.
                    listener.onClickSlidingMenuOption();
                }
            }
        });
    }

    /**
     * Compartir
     */
    private void share() {
        String subject1 = getResources().getString(R.string.app_name);
        String subject2 = getResources().getString(R.string.linea1share);

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // The shared text has four lines: the app name, the linea1share string, a hashtag and a
        // link.
        sendIntent.putExtra(Intent.EXTRA_TEXT, subject1 + "\n" + subject2 + "\n#EchameAPP" + "\nhttp://app.example");
        // The chooser offers every app that accepts plain text, under the titleshare string.
        startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.titleshare)));
    }

    private class MenuItem {
        /**
         * The label MenuAdapter draws; iconRes is the drawable resource shown beside it.
         */
        public String tag;
        public int iconRes;

        public MenuItem(String tag, int iconRes) {
            this.tag = tag;
            this.iconRes = iconRes;
        }
    }

    /**
     * Interfaz para notificar la seleccion de una opcion del menu
     */
    public interface InterfaceClickSlidingMenuOption {
        /**
         * Se llama al seleccionar una opcion del menu
         */
        public void onClickSlidingMenuOption();
    }
}
