package com.cyverel.encuentrahipotenochas;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Diálogo para elegir el tipo de tablero y enviarlo a la actividad principal
 */
public class DialogoConfiguracion extends DialogFragment {
    onCambioConfiguracionListener actividad;
    /**
     * Hosting activity must implement this; nivel is the chosen position in R.array.niveles.
     */
    interface onCambioConfiguracionListener {
        public void onCambioConfiguracion(int nivel);
    }

    @Override
    public void onAttach(Activity activity) {
        try {
            // From our interface, ask the activity to call the specified method
            actividad = (onCambioConfiguracionListener) activity;
        } catch(Exception e) {
            // The activity doesn't implement the interface
        }
        super.onAttach(activity);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Casts to cyverel, so only that activity can host this dialog; its nivel preselects
        // the current choice.
        cyverel h = (cyverel)getActivity();

        builder.setTitle("Dificultad");
        builder.setSingleChoiceItems(R.array.niveles, h.nivel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Call the activity
                actividad.onCambioConfiguracion(which);
            }
        });
        builder.setPositiveButton(R.string.volver,null);
        return builder.create();
    }
}
