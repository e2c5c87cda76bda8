package com.cyverel.encuentrahipotenochas;

public class CasillaTablero {
    /**
     * Valor is -1 for a cyverel, otherwise its adjacent count, 0 to 8.
     */
    public int CoordenadaX, CoordenadaY, Valor;

    public CasillaTablero(int x, int y, int v) {
        CoordenadaX = x;
        CoordenadaY = y;
        Valor = v;
    }
}
