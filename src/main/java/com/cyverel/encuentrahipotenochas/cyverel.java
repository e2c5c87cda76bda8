/*
 * Runs a grid game where some hidden cells are cyverels and the player uncovers safe cells and
 * flags cyverels. crea_matriz fills matriz with -1 for each cyverel and with neighbour counts
 * elsewhere. rellena_tablero then turns matriz into a GridLayout of buttons, each tagged with a
 * CasillaTablero, so crea_matriz must run first. A click uncovers a cell, and descubre_casillas
 * spreads that from zero cells. A long click flags a cell. The shared fin and victoria flags end
 * the game, and both dialogs call back into onCambioConfiguracion and onCambioPersonaje.
 */
package com.cyverel.encuentrahipotenochas;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.Random;

/**
 * Actividad principal
 */

public class cyverel extends Activity
        implements DialogoConfiguracion.onCambioConfiguracionListener,
                   DialogoPersonaje.onCambioPersonajeListener,
                   View.OnClickListener,
                   View.OnLongClickListener{

    /**
     * Index into R.array.niveles, from 0 to 2; DialogoConfiguracion reads it to preselect the
     * current choice.
     */
    public int nivel = 0;
    /**
     * Indexed [row][column]; it holds -1 for a cyverel, otherwise the count of adjacent cyverels.
     */
    public int [][] matriz;
    public GridLayout g;
    private Menu menu;
    public int personaje = 0;
    public int filas = 8;
    public int columnas = 8;
    public int hipotenochas = 10;
    /**
     * Cyverels still to be flagged; the game is won when it reaches 0.
     */
    public int contador_hipotenochas = 10;
    /**
     * Once set, clicks and long clicks only repeat the result toast until a new board is built.
     */
    public boolean fin = false;
    public boolean victoria = false;

    public void configuracion(){
        DialogoConfiguracion d = new DialogoConfiguracion();
        d.show(getFragmentManager(), "Diálogo de configuración");
    }

    public void comenzar(){
        // Regenerates the board at the current level, so the cyverels get new random positions.
        fin = false;
        victoria = false;
        onCambioConfiguracion(nivel);
    }

    public void eligePersonaje(){
        DialogoPersonaje d = new DialogoPersonaje();
        d.show(getFragmentManager(), "Diálogo de elección de personaje");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cyverel);
        // Builds the first 8x8 board with 10 cyverels before any dialog or menu is used.
        onCambioConfiguracion(nivel);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.cyverel, menu);
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id){
        case R.id.action_settings:
            configuracion();
            break;
        case R.id.elige_personaje:
            eligePersonaje();
            break;
        case R.id.instrucciones:
            mostrar_instrucciones();
            break;
        case R.id.empieza:
            comenzar();
            break;
        default:
            // Items not handled here go to the framework; the handled cases return true to consume
            // the event.
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    public void mostrar_instrucciones() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.instrucciones);
        builder.setMessage(R.string.instrucciones_descripcion);
        builder.setPositiveButton(R.string.ok, null);
        builder.show();
    }

    @Override
    public void onCambioConfiguracion(int nivel) {
        this.nivel = nivel;
        // Any other nivel keeps the previous sizes but still builds a fresh board.
        switch (nivel){
            case 0:
                filas = 8;
                columnas = 8;
                hipotenochas = 10;
                break;
            case 1:
                filas = 12;
                columnas = 12;
                hipotenochas = 30;
                break;
            case 2:
                filas = 16;
                columnas = 16;
                hipotenochas = 60;
                break;
        }
        crea_matriz(filas, columnas, hipotenochas);
        rellena_tablero(filas, columnas, hipotenochas);
        contador_hipotenochas = hipotenochas;
    }

    public void rellena_tablero(int f, int c, int h) {
        // rellena el tablero de botones a partir de la matriz
        g = new GridLayout(getApplicationContext());
        RelativeLayout r = (RelativeLayout)findViewById(R.id.layout_principal);
        contador_hipotenochas = h;
        // Un tablero nuevo empieza una partida nueva.
        fin = false;
        victoria = false;

        GridLayout.LayoutParams param = new GridLayout.LayoutParams();
        param.setMargins(0, 0, 0, 0);
        param.height = GridLayout.LayoutParams.MATCH_PARENT;
        param.width = GridLayout.LayoutParams.MATCH_PARENT;
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x - 100;
        int height = size.y - 350;
        // Each cell gets an equal share of the screen minus fixed margins; a 1080-pixel-wide
        // screen on an 8-column board gives (1080-100)/8 = 122 pixels per cell.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width/c,height/f);
        layoutParams.setMargins(0, 0, 0, 0);

        g.setRowCount(f);
        g.setColumnCount(c);
        g.setLayoutParams(param);
        for (int i=0;i<f;i++){
            for (int j=0;j<c;j++){
                // Cyverel cells are ImageButtons because onClick and onLongClick cast Valor -1
                // views to ImageButton; others are Buttons so their number can be shown as text.
                if (matriz[i][j]==-1){
                    ImageButton b = new ImageButton(this);
                    b.setBackground(getResources().getDrawable(R.drawable.formaboton));
                    b.setLayoutParams(layoutParams);
                    b.setTag(new CasillaTablero(i,j,matriz[i][j]));
                    b.setId(View.generateViewId());
                    b.setOnClickListener(this);
                    b.setOnLongClickListener(this);
                    g.addView(b);
                }else{
                    Button b = new Button(this);
                    b.setBackground(getResources().getDrawable(R.drawable.formaboton));
                    b.setTag(new CasillaTablero(i, j, matriz[i][j]));
                    b.setLayoutParams(layoutParams);
                    b.setId(View.generateViewId());
                    b.setOnClickListener(this);
                    b.setOnLongClickListener(this);
                    g.addView(b);
                }
            }
        }
        // Drops the previous grid, so g and the screen refer only to the new board.
        r.removeAllViews();
        r.addView(g);
        hipotenochas = h;
    }

    private void crea_matriz(int f, int c, int h) {
        Random r = new Random();
        matriz = new int[f][c];
        // rellena la matriz con -1 si es cyverel
        // bucle para hacer h hipotenochas
        while (h>0){
            int x = r.nextInt(f);
            int y = r.nextInt(c);
            if (matriz[x][y]!=-1){
                matriz[x][y]=-1;
                h-=1;
            }
        }
        // bucle para hacer el recuento de hipotenochas adyacentes a cada casilla
        for (int i=0;i<f;i++){
            for (int j=0;j<c;j++){
                // Non-cyverel cells start at 0 and gain 1 per cyverel among the up to 8
                // neighbours, so an edge cell never reads outside the matrix.
                if (matriz[i][j]!=-1){
                    // The 3x3 window includes the cell itself, which never adds because it is not
                    // -1. Corner (0,0) checks only rows 0–1 and columns 0–1.
                    for (int x=i-1;x<=i+1;x++){
                        if (x>=0 && x<f){
                            for (int y=j-1;y<=j+1;y++){
                                if (y>=0 && y<c){
                                    if (matriz[x][y]==-1){
                                        matriz[i][j]+=1;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public int icono(int h) {
        // Any personaje outside 0 to 4 falls back to this icon.
        int i = R.drawable.ic_hipo_spain;
        switch (h){
            case 0:
                i = R.drawable.hipo_flamenca;
                break;
            case 1:
                i = R.drawable.ic_hipo_talaverana;
                break;
            case 2:
                i = R.drawable.ic_hipo_matrix;
                break;
            case 3:
                i = R.drawable.hipo_enfermera;
                break;
            case 4:
                i = R.drawable.ic_hipo_militar;
                break;
        }
        return i;
    }

    @Override
    public void onCambioPersonaje(int h) {
        personaje = h;
        // Assumes the options menu was already created, since onCreateOptionsMenu is what stores
        // menu.
        menu.getItem(0).setIcon(icono(h));
        // Rebuilds the buttons from the current matrix, so positions stay but the uncovered state,
        // the flag count and the game-over state reset.
        rellena_tablero(filas,columnas,hipotenochas);
    }

    @Override
    public void onClick(View view) {
        // destapa la casilla
        view.setOnLongClickListener(null);
        view.setOnClickListener(null);
        if (fin){
            if (victoria){
                Toast.makeText(getApplicationContext(),R.string.victoria,Toast.LENGTH_LONG).show();
            }else{
                Toast.makeText(getApplicationContext(),R.string.perdido,Toast.LENGTH_LONG).show();
            }
        }else{
            CasillaTablero c = (CasillaTablero)view.getTag();
            // Only cyverel cells are ImageButtons, so the cast matches how rellena_tablero built
            // them.
            if (c.Valor==-1){
                ImageButton ib = (ImageButton)view;
                ib.setImageDrawable(getResources().getDrawable(R.drawable.no_cyverel));
                ib.setScaleType(ImageView.ScaleType.FIT_XY);
                fin=true;
                Toast.makeText(getApplicationContext(),R.string.perdido,Toast.LENGTH_LONG).show();
            }else if (c.Valor==0){
                descubre_casillas(c.CoordenadaX, c.CoordenadaY);
            }else{
                Button b = (Button)view;
                b.setText(""+c.Valor);
            }
        }
    }

    @Override
    public boolean onLongClick(View view) {
        if (fin){
            // Once the game is over a long click repeats the result, as a click does.
            onClick(view);
            // Returning true consumes the long click, so no extra click is fired on the same view.
            return true;
        }
        // A cell can be flagged only once, so the counter drops once per cyverel.
        view.setOnLongClickListener(null);
        view.setOnClickListener(null);
        CasillaTablero c = (CasillaTablero)view.getTag();
        // Correctly flagging a cyverel shows the chosen character's icon. On level 0, the tenth
        // correct flag brings the counter from 10 to 0 and wins.
        if (c.Valor==-1){
            ImageButton ib = (ImageButton)view;
            ib.setImageDrawable(getResources().getDrawable(icono(personaje)));
            ib.setScaleType(ImageView.ScaleType.FIT_XY);
            contador_hipotenochas-=1;
            if (contador_hipotenochas==0){
                fin=true;
                victoria=true;
                Toast.makeText(getApplicationContext(),R.string.victoria,Toast.LENGTH_LONG).show();
            }else{
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.muybien)+", te quedan "+contador_hipotenochas,Toast.LENGTH_LONG).show();
            }
        }else{
            // Long-clicking a safe cell reveals its number and ends the game as a loss.
            Button b = (Button)view;
            b.setText(""+c.Valor);
            Toast.makeText(getApplicationContext(),R.string.derrota,Toast.LENGTH_LONG).show();
            fin=true;
            victoria=false;
        }
        return true;
    }

    public void descubre_casillas(int f, int c) {
        // Children were added row by row, so the index would be columnas*f+c. filas*f+c gives the
        // same value because every board built here is square; cell (2,3) on an 8x8 board is child
        // 19.
        View actual = g.getChildAt(filas *f + c);
        CasillaTablero casilla = (CasillaTablero)actual.getTag();
        // mira todas las alrededores de la casilla y las destapa tambien
        actual.setBackgroundColor(Color.rgb(255,0,0));
        int i = casilla.CoordenadaX;
        int j = casilla.CoordenadaY;
        // A zero cell has no cyverel neighbours, so these calls never click a cyverel. Neighbours
        // that are also zero recurse, and cells already handled or flagged have no listener and
        // are skipped.
        for (int x=i-1;x<=i+1;x++){
            if (x>=0 && x<filas){
                for (int y=j-1;y<=j+1;y++){
                    if (y>=0 && y<columnas){
                        g.getChildAt(filas *x+y).callOnClick();
                    }
                }
            }
        }
    }

}
