/*
 * Drives cyverel under Robolectric through each thing a player can do: uncovering, marking, and
 * the difficulty, character, instructions and new-game menu entries. After each action it checks
 * the board, the toasts and the end-of-game flags. A fresh activity is built before every test, so
 * tests share only what ShadowToast and ShadowAlertDialog record as the latest. Helpers find the
 * first still-covered cell of a given kind, read which resource a drawable was built from, reach
 * the inflated menu by reflection, and fire a menu item, draining the main looper so the dialog it
 * opens can be fetched.
 */
package com.cyverel.encuentrahipotenochas;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Un test por cada cosa que el jugador puede hacer, sobre cyverel tal como Robolectric lo arranca,
 * y las reglas del tablero en las que se apoyan.
 */
@RunWith(RobolectricTestRunner.class)
public class CyverelTest {
    /**
     * The activity under test, rebuilt by arranca before every test.
     */
    private cyverel a;

    @Before
    public void arranca() {
        // setup() takes the activity through create, start, resume and visible, so the grid g and
        // the action-bar menu already exist when a test begins.
        a = Robolectric.buildActivity(cyverel.class).setup().get();
    }

    // La primera casilla todavía tapada cuyo valor cumple la condición
    private View casilla(boolean hipotenocha) {
        // A cell keeps its click listener only while it is covered, because uncovering or marking
        // removes it, as the tests check. The method returns null once no such cell is left.
        for (int i = 0; i < a.g.getChildCount(); i++) {
            View v = a.g.getChildAt(i);
            // The comparison selects hipotenochas (value -1) when the argument is true and free
            // cells when it is false.
            if (v.hasOnClickListeners() && (((CasillaTablero)v.getTag()).Valor == -1) == hipotenocha) {
                return v;
            }
        }
        return null;
    }

    private static int recurso(Drawable d) {
        // The shadow remembers the resource id a drawable was created from, so icons and
        // backgrounds can be compared with R.drawable ids.
        return shadowOf(d).getCreatedFromResId();
    }

    private String texto(int id) {
        return a.getString(id);
    }

    // El menú de la barra de acciones que cyverel infla
    private Menu menu() {
        // cyverel keeps the menu it inflates in a field named menu, which is read here by
        // reflection.
        return ReflectionHelpers.getField(a, "menu");
    }

    private AlertDialog menu(int id) {
        // Fires the item as if it were chosen from the options panel; idling the main looper lets
        // any dialog it opens be shown before it is fetched.
        a.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, id, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // When the item opens no dialog, this is whichever dialog was built last, or null.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void arranque_tablero_principiante_con_sus_cuentas_y_menu() {
        // Beginner level has 8 x 8 cells in row-major order, so cell (i, j) is child i * 8 + j.
        assertEquals(64, a.g.getChildCount());
        assertEquals(8, a.g.getColumnCount());
        int hipotenochas = 0;
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 8; j++) {
                View v = a.g.getChildAt(i * 8 + j);
                assertEquals(R.drawable.formaboton, recurso(v.getBackground()));
                assertEquals(a.matriz[i][j], ((CasillaTablero)v.getTag()).Valor);
                if (a.matriz[i][j] == -1) {
                    hipotenochas++;
                    assertTrue(v instanceof ImageButton);
                    continue;
                }
                // A free cell's value must equal the number of hipotenochas in the 3 x 3 block
                // around it, clipped at the board edges. The cell itself is free, so including it
                // in the count adds nothing.
                int vecinas = 0;
                for (int x = Math.max(0, i - 1); x <= Math.min(7, i + 1); x++) {
                    for (int y = Math.max(0, j - 1); y <= Math.min(7, j + 1); y++) {
                        if (a.matriz[x][y] == -1) vecinas++;
                    }
                }
                assertEquals(vecinas, a.matriz[i][j]);
            }
        }
        assertEquals(10, hipotenochas);
        assertTrue(a.getActionBar().isShowing());
        // The character item comes first; its icon is the one the personaje test checks.
        assertEquals(R.id.elige_personaje, menu().getItem(0).getItemId());
        assertEquals(4, menu().size());
    }

    @Test
    public void destapar_muestra_la_cuenta_y_una_hipotenocha_pierde() {
        View libre = casilla(false);
        libre.performClick();
        int valor = ((CasillaTablero)libre.getTag()).Valor;
        // A free cell shows its count as text, or, when the count is zero, turns into a plain
        // colour background.
        if (valor > 0) {
            assertEquals("" + valor, ((Button)libre).getText().toString());
        } else {
            assertTrue(libre.getBackground() instanceof ColorDrawable);
        }
        // Once uncovered, a cell reacts to neither taps nor long presses.
        assertFalse(libre.hasOnClickListeners() || libre.hasOnLongClickListeners());
        assertFalse(a.fin);

        ImageButton hipo = (ImageButton)casilla(true);
        hipo.performClick();
        assertEquals(R.drawable.no_cyverel, recurso(hipo.getDrawable()));
        assertEquals(texto(R.string.perdido), ShadowToast.getTextOfLatestToast());
        assertTrue(a.fin);
        assertFalse(a.victoria);
    }

    @Test
    public void destapar_una_vacia_se_extiende_y_para_en_las_numeradas() {
        // Una columna de hipotenochas: a su derecha, la columna 3 cuenta 2 o 3 y las demás 0
        for (int i = 0; i < 8; i++) {
            // Rows 0 and 7 touch only two hipotenochas of column 2 and the inner rows touch three.
            // For example, row 0, column 3 sees (0,2) and (1,2).
            int n = i == 0 || i == 7 ? 2 : 3;
            a.matriz[i] = new int[] {0, n, -1, n, 0, 0, 0, 0};
        }
        // Rebuilds the grid's views from the edited matriz so that each cell's tag carries the new
        // values.
        a.rellena_tablero(8, 8, 8);
        // Child 7 is row 0, column 7, a zero cell, so uncovering it spreads across the empty area.
        a.g.getChildAt(7).performClick();
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 8; j++) {
                View v = a.g.getChildAt(i * 8 + j);
                // Columns 0 to 2 stay covered because the spread stops at the numbered column 3.
                // Columns 4 to 7 become plain backgrounds, and column 3 shows its counts as text.
                assertEquals("casilla " + i + "," + j, j < 3, v.hasOnClickListeners());
                assertEquals(j > 3, v.getBackground() instanceof ColorDrawable);
            }
            assertEquals("" + a.matriz[i][3], ((Button)a.g.getChildAt(i * 8 + 3)).getText().toString());
        }
        assertFalse(a.fin);
    }

    @Test
    public void marcar_todas_las_hipotenochas_gana() {
        // There are ten hipotenochas, so after each correct mark the counter drops from 9 down to
        // 0, and the last mark wins.
        for (int quedan = 9; quedan >= 0; quedan--) {
            ImageButton hipo = (ImageButton)casilla(true);
            assertTrue(hipo.performLongClick());
            assertEquals(R.drawable.hipo_flamenca, recurso(hipo.getDrawable()));
            assertFalse(hipo.hasOnClickListeners());
            assertEquals(quedan, a.contador_hipotenochas);
            // For example, after the first mark the toast reads the muybien text followed by ", te
            // quedan 9".
            assertEquals(quedan == 0 ? texto(R.string.victoria) : texto(R.string.muybien) + ", te quedan " + quedan,
                    ShadowToast.getTextOfLatestToast());
        }
        assertTrue(a.fin && a.victoria);

        // Terminada la partida, tocar una casilla tapada repite la victoria sin destaparla
        Button libre = (Button)casilla(false);
        // After a win, a tap only repeats the victory toast and leaves the cell blank and covered.
        libre.performClick();
        assertEquals("", libre.getText().toString());
        assertEquals(texto(R.string.victoria), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void marcar_una_libre_pierde_y_luego_se_repite_la_derrota() {
        Button libre = (Button)casilla(false);
        // A long press on a free cell reveals its value and loses the game.
        libre.performLongClick();
        assertEquals("" + ((CasillaTablero)libre.getTag()).Valor, libre.getText().toString());
        assertEquals(texto(R.string.derrota), ShadowToast.getTextOfLatestToast());
        assertTrue(a.fin);
        assertFalse(a.victoria);

        // The first cell was uncovered, so this finds a different covered free cell.
        Button otra = (Button)casilla(false);
        otra.performClick();
        assertEquals("", otra.getText().toString());
        assertEquals(texto(R.string.perdido), ShadowToast.getTextOfLatestToast());

        // Marcar tras la derrota no cuenta ni da la victoria
        while (casilla(true) != null) {
            casilla(true).performLongClick();
        }
        // The counter stays at its starting 10 because marks made after the loss are not counted.
        assertEquals(10, a.contador_hipotenochas);
        assertFalse(a.victoria);
        assertEquals(texto(R.string.perdido), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dificultad_elige_el_nivel_y_rehace_el_tablero() {
        // Losing first lets the later play prove that the new board clears the end-of-game state.
        casilla(true).performClick();
        AlertDialog d = menu(R.id.action_settings);
        assertEquals(3, d.getListView().getCount());
        assertEquals(texto(R.string.nivel_experto), d.getListView().getItemAtPosition(2));
        // The beginner entry is checked when the activity starts.
        assertEquals(0, d.getListView().getCheckedItemPosition());

        // Position 2 (experto) takes effect on the item click, before the dialog's button is
        // pressed: 16 x 16 cells with 60 hipotenochas.
        d.getListView().performItemClick(null, 2, 2);
        assertEquals(2, a.nivel);
        assertEquals(256, a.g.getChildCount());
        assertEquals(16, a.g.getColumnCount());
        assertEquals(60, a.contador_hipotenochas);
        int hipotenochas = 0;
        for (int[] fila : a.matriz) {
            for (int v : fila) {
                if (v == -1) hipotenochas++;
            }
        }
        assertEquals(60, hipotenochas);
        // El tablero nuevo se juega aunque la partida anterior se perdiera
        Button libre = (Button)casilla(false);
        libre.performClick();
        assertTrue(libre.getText().length() > 0 || libre.getBackground() instanceof ColorDrawable);

        // The positive button only closes the dialog, which keeps the level already applied.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.isShowing());
    }

    @Test
    public void personaje_cambia_el_icono_del_menu_y_de_las_marcas() {
        // The old references tell a grid rebuilt for new icons apart from a newly dealt board.
        int[][] matriz = a.matriz;
        Object tablero = a.g;
        AlertDialog d = menu(R.id.elige_personaje);
        Spinner s = d.findViewById(R.id.spinnerHipo);
        assertEquals(6, s.getCount());
        // The spinner opens on the current character, which is 0 for a fresh activity.
        assertEquals(0, s.getSelectedItemPosition());
        // Salir sin elegir no cambia nada
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.isShowing());
        assertSame(tablero, a.g);

        d = menu(R.id.elige_personaje);
        s = d.findViewById(R.id.spinnerHipo);
        // Selecting 3 reaches onCambioPersonaje once the looper runs. The grid views are rebuilt,
        // but matriz stays the same array, so the layout of hipotenochas survives the change.
        s.setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, a.personaje);
        assertEquals(R.drawable.hipo_enfermera, recurso(menu().getItem(0).getIcon()));
        assertNotSame(tablero, a.g);
        assertSame(matriz, a.matriz);

        ImageButton hipo = (ImageButton)casilla(true);
        hipo.performLongClick();
        // Marks made after the change use the new character's picture.
        assertEquals(R.drawable.hipo_enfermera, recurso(hipo.getDrawable()));
    }

    @Test
    public void instrucciones_muestra_las_reglas() {
        AlertDialog d = menu(R.id.instrucciones);
        assertEquals(texto(R.string.instrucciones), shadowOf(d).getTitle());
        assertEquals(texto(R.string.instrucciones_descripcion), shadowOf(d).getMessage());
        // The single button is labelled with the ok string and closes the dialog.
        assertEquals(texto(R.string.ok), d.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.isShowing());
    }

    @Test
    public void empieza_reparte_un_tablero_nuevo_tras_perder() {
        // Losing first shows that empieza clears fin.
        casilla(true).performClick();
        assertTrue(a.fin);
        int[][] anterior = a.matriz;
        menu(R.id.empieza);
        assertFalse(a.fin);
        assertEquals(64, a.g.getChildCount());
        assertEquals(10, a.contador_hipotenochas);
        // The layout must differ from the previous one, showing that empieza deals again rather
        // than only rebuilding the views.
        assertFalse(java.util.Arrays.deepEquals(anterior, a.matriz));
        assertNotNull(casilla(true));
    }
}
