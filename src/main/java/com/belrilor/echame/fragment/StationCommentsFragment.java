/*
 * Shows one station's comments as a list, fetched through a RoboSpice manager, and switches
 * between a spinner, the list, a "nothing found" panel and a communication-error panel. The
 * station comes from the arguments set by newInstance and is read in onCreate. onCreateView builds
 * the views, starts the spice manager and creates a starting adapter. The public loadComments
 * touches those views, so it can only run after onCreateView. A non-empty result replaces the
 * adapter and sends the average score to the host activity. Tapping the empty panel opens the
 * new-comment screen, and tapping the error panel retries.
 */
package com.belrilor.echame.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.belrilor.echame.POJO.CommentList;
import com.belrilor.echame.R;
import com.belrilor.echame.activity.DetailStationActivity;
import com.belrilor.echame.activity.NewCommentStationActivity;
import com.belrilor.echame.adapter.CommentsAdapter;
import com.belrilor.echame.misc.CommentsResponse;
import com.belrilor.echame.misc.Tools;
import com.belrilor.echame.model.Station;
import com.belrilor.echame.net.CommentRequest;
import com.belrilor.echame.net.DMRetrofitSpiceService;
import com.gc.materialdesign.views.ProgressBarCircularIndeterminate;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

public class StationCommentsFragment extends ListFragment {

    private CommentsAdapter adapter;
    private LinearLayout lnComunicationError, lnNoFound;
    private ProgressBarCircularIndeterminate progressBarCircular;

    private Station station;
    private InterfaceLoadComplete listener;

    /**
     * Lives as long as the fragment; it is started in onCreateView and stopped in onDestroyView,
     * so requests are tied to the view's lifetime.
     */
    private SpiceManager spiceManager = new SpiceManager(DMRetrofitSpiceService.class);

    /**
     * Stores the station as a Serializable argument under "station", so it survives fragment
     * recreation.
     */
    public static StationCommentsFragment newInstance(Station item) {

        StationCommentsFragment fragment = new StationCommentsFragment();
        Bundle args = new Bundle();
        args.putSerializable("station", item);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the fragment to have been built through newInstance; without an argument
        // bundle, getArguments() is null and this line throws.
        station = (Station) getArguments().getSerializable("station");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_station_comments, container, false);

        progressBarCircular = (ProgressBarCircularIndeterminate) v.findViewById(R.id.progressBarCircular);
        lnNoFound = (LinearLayout) v.findViewById(R.id.lnNoFound);
        lnComunicationError = (LinearLayout) v.findViewById(R.id.lnComunicationError);

        lnNoFound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the static DetailStationActivity reference as the context. Because
                // startActivityForResult is called on getActivity(), request code 2 comes back to
                // the host activity. The extra key here is "estacion", not "station".
                Intent i = new Intent(DetailStationActivity.activityMain, NewCommentStationActivity.class);
                i.putExtra("estacion", station);
                getActivity().startActivityForResult(i, 2);
            }
        });

        // Paired with shouldStop in onDestroyView, so every new view starts the manager again.
        spiceManager.start(DetailStationActivity.activityMain);

        lnComunicationError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadComments();
            }
        });

        CommentsResponse json = new CommentsResponse();
        // This adapter is never set on the list. loadComments checks its data size to decide
        // whether a fetch is still needed.
        adapter = new CommentsAdapter(DetailStationActivity.activityMain, R.layout.list_view_item_comment, json.Items);

        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // Fails fast at attach time, with a clearer message, when the host does not implement
            // the callback.
            listener = (InterfaceLoadComplete) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException((activity.toString() + " debe implementar InterfaceLoadComplete"));
        }
    }

    /**
     * Fetches only while no comments are loaded: a null adapter (before onCreateView) or one with
     * data skips everything. For example, after a load of 3 comments data.size() is 3, so a tap on
     * the error panel does nothing. Otherwise it shows the spinner, hides the other panels, then
     * shows the error panel if offline or starts the request.
     */
    public void loadComments() {

        if (adapter != null && adapter.data.size() <= 0) {

            progressBarCircular.setVisibility(View.VISIBLE);

            getListView().setVisibility(View.GONE);
            lnNoFound.setVisibility(View.GONE);
            lnComunicationError.setVisibility(View.GONE);

            if (!Tools.networkAvailable(DetailStationActivity.activityMain)) {
                // runOnUiThread runs the block at once when already on the UI thread, and
                // otherwise posts it there.
                DetailStationActivity.activityMain.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        lnComunicationError.setVisibility(View.VISIBLE);
                        lnNoFound.setVisibility(View.GONE);
                        getListView().setVisibility(View.GONE);
                        progressBarCircular.setVisibility(View.GONE);
                    }
                });
            } else commentRequest();
        }
    }

    @Override
    public void onDestroyView() {
        spiceManager.shouldStop();
        super.onDestroyView();
    }

    private void commentRequest() {
        CommentRequest request = new CommentRequest(station.getId_estacion());

        // The key and ONE_MINUTE let RoboSpice answer from its cache when an entry for this
        // station is under a minute old; otherwise it fetches again.
        String lastRequestCacheKey = request.createCacheKey();
        spiceManager.execute(request, lastRequestCacheKey, DurationInMillis.ONE_MINUTE, new ListCommentRequestListener());
    }

    private class ListCommentRequestListener implements RequestListener<CommentList> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {

            // A failed request shows the "nothing found" panel, whose tap opens the new-comment
            // screen.
            lnNoFound.setVisibility(View.VISIBLE);
            lnComunicationError.setVisibility(View.GONE);

            getListView().setVisibility(View.GONE);

            progressBarCircular.setVisibility(View.GONE);
        }

        @Override
        public void onRequestSuccess(CommentList result) {

            try {
                // getListView throws IllegalStateException once the content view is gone, so a
                // result arriving after the view was destroyed is dropped here instead of touching
                // dead views.
                getListView();
            } catch (Exception e) {
                return;
            }

            if (!result.isEmpty()) {

                // Replacing the adapter with non-empty data also stops later loadComments calls
                // from fetching again.
                adapter = new CommentsAdapter(DetailStationActivity.activityMain, R.layout.list_view_item_comment, result);
                setListAdapter(adapter);

                getListView().setVisibility(View.VISIBLE);

                if (listener != null)
                    listener.onLoadAvgPuntuacion(result.getAvgPuntuacion());

            } else {
                lnNoFound.setVisibility(View.VISIBLE);
                lnComunicationError.setVisibility(View.GONE);
                getListView().setVisibility(View.GONE);
            }

            // Runs on both branches, so the spinner always hides once a result is handled.
            progressBarCircular.setVisibility(View.GONE);
        }

    }

    /**
     * Implemented by the host activity, which gets the average score once per successful non-empty
     * load.
     */
    public interface InterfaceLoadComplete {
        public void onLoadAvgPuntuacion(float avgPuntuacion);
    }

}
