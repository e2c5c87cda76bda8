/*
 * Plays a scripted game without a device. The -Djugadas property is split on whitespace into
 * moves, each move is applied to a launcher-started cyverel, the main looper is drained, and any
 * new toast is printed. Cells are addressed by row and column through a.columnas, and menu items
 * by the name of their resource id; elige and boton act on the most recently built alert dialog.
 * At the end, the activity window and any open dialog are drawn into one bitmap and saved as
 * target/partida.png. An unknown word throws and fails the test.
 */
package com.cyverel.encuentrahipotenochas;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.Spinner;

import java.io.FileOutputStream;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Arranque para jugar sin teléfono: Robolectric hace de Android, lanza cyverel como el lanzador en
 * una pantalla de 1080 x 1920, aplica en orden las jugadas de -Djugadas, escribe cada toast y
 * guarda la pantalla, con el diálogo abierto encima, en target/partida.png.
 * Jugadas: toca F C, marca F C (pulsación larga), menu ID, elige N (del diálogo abierto), boton.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Jugar {
    @Test
    public void partida() throws Exception {
        Intent lanzador = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        cyverel a = Robolectric.buildActivity(cyverel.class, lanzador).setup().get();
        // An unset property gives an empty script, so only the starting screen is saved.
        Scanner jugadas = new Scanner(System.getProperty("jugadas", ""));
        // Counts the toasts printed so far; a new toast is detected only when the shadow's running
        // count rises above this number.
        int toasts = 0;
        while (jugadas.hasNext()) {
            String jugada = jugadas.next();
            // Fetched before the move, so elige and boton address the dialog that an earlier menu
            // move opened; it is null if no dialog has been built yet.
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            switch (jugada) {
                case "toca":
                    // Row comes first, then column, in row-major order: with 8 columns, "toca 2 5"
                    // clicks child 2 * 8 + 5 = 21.
                    a.g.getChildAt(jugadas.nextInt() * a.columnas + jugadas.nextInt()).performClick();
                    break;
                case "marca":
                    a.g.getChildAt(jugadas.nextInt() * a.columnas + jugadas.nextInt()).performLongClick();
                    break;
                case "menu":
                    // The id is given by its resource name, such as elige_personaje, and is
                    // resolved when the move is applied.
                    int id = a.getResources().getIdentifier(jugadas.next(), "id", a.getPackageName());
                    a.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, id, 0);
                    break;
                case "elige":
                    int n = jugadas.nextInt();
                    // The difficulty dialog is a list dialog, while the character dialog has no
                    // list but holds the spinner, so there the index goes to setSelection.
                    if (d.getListView() != null) {
                        d.getListView().performItemClick(null, n, n);
                    } else {
                        ((Spinner)d.findViewById(R.id.spinnerHipo)).setSelection(n);
                    }
                    break;
                case "boton":
                    d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                    break;
                default:
                    throw new IllegalArgumentException("Jugada desconocida: " + jugada);
            }
            // Idling runs posted work, such as showing a dialog or spinner callbacks, before the
            // toast check and the next move read the state.
            shadowOf(Looper.getMainLooper()).idle();
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
            }
        }

        View ventana = a.getWindow().getDecorView();
        // The configured 360 x 640 dp at xxhdpi gives a window of 1080 x 1920 pixels.
        Bitmap pantalla = Bitmap.createBitmap(ventana.getWidth(), ventana.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas lienzo = new Canvas(pantalla);
        ventana.draw(lienzo);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        if (d != null && d.isShowing()) {
            View dialogo = d.getWindow().getDecorView();
            // The dialog has its own window and is not part of the activity's view tree, so it is
            // drawn separately and centred as it would appear on screen.
            lienzo.translate((ventana.getWidth() - dialogo.getWidth()) / 2f, (ventana.getHeight() - dialogo.getHeight()) / 2f);
            dialogo.draw(lienzo);
        }
        try (FileOutputStream png = new FileOutputStream("target/partida.png")) {
            // PNG is lossless, so the quality value has no effect on the output.
            pantalla.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("Pantalla: target/partida.png");
    }
}
