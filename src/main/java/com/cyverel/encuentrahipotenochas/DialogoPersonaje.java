/*
 * Shows a dialog with a spinner of the characters in R.array.hipotenochas and reports a new pick
 * to the host activity through onCambioPersonaje. Each row pairs a name with the picture that
 * cyverel.icono gives for that position. onAttach stores the host as the listener before
 * onCreateDialog builds the view, so the listener is set by the time the spinner reports a
 * selection. The spinner starts on cyverel's current personaje, so only a position different from
 * it is passed on, and the single button just closes the dialog.
 */
package com.cyverel.encuentrahipotenochas;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

/**
 * Diálogo para elegir el personaje y enviarlo a la actividad principal
 */
public class DialogoPersonaje extends DialogFragment {
    /**
     * Taken from the host activity in onAttach; onItemSelected calls it to hand the chosen spinner
     * position back.
     */
    onCambioPersonajeListener actividad;
    /**
     * Hosting activity must implement this; h is the chosen position in R.array.hipotenochas.
     */
    interface onCambioPersonajeListener {
        public void onCambioPersonaje(int h);
    }

    @Override
    public void onAttach(Activity activity) {
        try {
            // From our interface, ask the activity to call the specified method
            actividad = (onCambioPersonajeListener) activity;
        } catch(Exception e) {
            // The activity doesn't implement the interface
        }
        super.onAttach(activity);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Like DialogoConfiguracion, only cyverel can host this dialog: its personaje preselects
        // the current choice and its icono gives each row its picture.
        final cyverel h = (cyverel)getActivity();
        View v = getActivity().getLayoutInflater().inflate(R.layout.personaje, null);
        Spinner s = (Spinner)v.findViewById(R.id.spinnerHipo);
        // The adapter puts each name into idNombre inside fila_personaje. Both the closed spinner
        // and its drop-down list pass their row through fila, so the picture always matches the
        // row: position 3, for example, shows h.icono(3).
        s.setAdapter(new ArrayAdapter<String>(h, R.layout.fila_personaje, R.id.idNombre,
                getResources().getStringArray(R.array.hipotenochas)) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return fila(super.getView(position, convertView, parent), position);
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                return fila(super.getDropDownView(position, convertView, parent), position);
            }

            private View fila(View f, int position) {
                ((ImageView)f.findViewById(R.id.imgCyverel)).setImageResource(h.icono(position));
                return f;
            }
        });
        // Set before the listener is attached, so the spinner opens on the current character; the
        // report this selection causes is dropped by the check below.
        s.setSelection(h.personaje);
        s.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner also reports its first selection, the current character
                if (position != h.personaje) {
                    actividad.onCambioPersonaje(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        builder.setTitle(R.string.elegir_personaje);
        builder.setView(v);
        // A null listener means the button only dismisses the dialog, because the choice was
        // already sent when the spinner changed.
        builder.setPositiveButton(R.string.volver,null);
        return builder.create();
    }
}
