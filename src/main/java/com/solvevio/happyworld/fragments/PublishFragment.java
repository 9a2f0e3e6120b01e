/*
 * Lets the user submit a video link with a location, and adds a mail action to the action bar.
 * onCreateView inflates the form, keeps the button and both text fields in fields, and registers
 * the fragment as the button's click listener. A click on the publish button runs sendLink, which
 * checks the link and then the location before passing both strings to ConnectionManager.publish.
 * The request's result and each failed check reach the user only as toasts. The setHasOptionsMenu
 * call in onCreateView is what makes the two menu callbacks run.
 */
package com.solvevio.happyworld.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.solvevio.happyworld.R;
import com.solvevio.happyworld.services.ConnectionManager;
import com.solvevio.happyworld.services.ServiceResponseListener;

public class PublishFragment extends Fragment implements View.OnClickListener{

    Button btnPublish;
    EditText etLocation;
    EditText eTLink;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // These items are looked up in the menu the activity built, because this fragment inflates
        // none of its own. If findItem returns null here, setVisible throws, so the activity's
        // menu must hold all three ids.
        menu.findItem(R.id.refreshAB).setVisible(false);
        menu.findItem(R.id.searchAB).setVisible(false);
        menu.findItem(R.id.contantAB).setVisible(true);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.contantAB:
                // The send intent is wrapped in a chooser so the user picks which app sends the
                // mail, with the recipient already filled in.
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.setType("plain/text");
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "info@mail.example" });
                this.getActivity().startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        setHasOptionsMenu(true);

        View rootView = inflater.inflate(R.layout.fragment_publish, container, false);

        btnPublish = (Button) rootView.findViewById(R.id.btnPublish);
        etLocation = (EditText) rootView.findViewById(R.id.etLocation);
        eTLink = (EditText) rootView.findViewById(R.id.etYTLink);
        // The fragment handles the click itself; onClick dispatches by view id.
        btnPublish.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnPublish:
                sendLink();
                break;
        }
    }

    private void sendLink(){

        // The link is checked before the location, so a click with both fields invalid shows only
        // the URL message. The location check is only length > 0, so a single space passes.
        if (URLUtil.isValidUrl(eTLink.getText().toString())){

            if (etLocation.getText().toString().length() > 0){
                ConnectionManager connectionManager = ConnectionManager.getInstance();
                // Both fields are read again when the request is made. The success toast appears
                // only once the listener reports a response.
                connectionManager.publish(etLocation.getText().toString(), eTLink.getText().toString(), new ServiceResponseListener<String>() {
                    @Override
                    public void onError(String message) {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onDataResponse(String response) {
                        Toast.makeText(getActivity(), "You successfuly sent us video. We will publis it in application soon, once we check it out.", Toast.LENGTH_LONG).show();
                    }
                });
            }
            else {
                Toast.makeText(getActivity(), "Location must not be empty!", Toast.LENGTH_SHORT).show();
            }
        }
        else {
            Toast.makeText(getActivity(), "URL is not valid!", Toast.LENGTH_SHORT).show();
        }
    }
}
