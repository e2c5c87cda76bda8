package com.cyverel.encuentrahipotenochas;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int formaboton=0x7f020000;
        public static final int hipo_enfermera=0x7f020001;
        public static final int hipo_flamenca=0x7f020002;
        public static final int ic_hipo_matrix=0x7f020003;
        public static final int ic_hipo_militar=0x7f020004;
        public static final int ic_hipo_spain=0x7f020005;
        public static final int ic_hipo_talaverana=0x7f020006;
        public static final int ic_hipotenochawebtransparente=0x7f020007;
        public static final int ic_launcher=0x7f020008;
        public static final int ic_start_icon=0x7f020009;
        public static final int no_cyverel=0x7f02000a;
        public static final int settings=0x7f02000b;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
    }
    public static final class layout {
        public static final int activity_cyverel=0x7f030000;
        public static final int fila_personaje=0x7f030001;
        public static final int personaje=0x7f030002;
    }
    public static final class menu {
        public static final int cyverel=0x7f080000;
    }
    public static final class string {
        public static final int action_settings=0x7f060000;
        public static final int app_name=0x7f060001;
        public static final int cuidado=0x7f060002;
        public static final int derrota=0x7f060003;
        public static final int elegir_personaje=0x7f060004;
        public static final int empieza=0x7f060005;
        public static final int hello_world=0x7f060006;
        public static final int instrucciones=0x7f060007;
        public static final int instrucciones_descripcion=0x7f060008;
        public static final int muybien=0x7f060009;
        public static final int nivel_amateur=0x7f06000a;
        public static final int nivel_experto=0x7f06000b;
        public static final int nivel_personalizado=0x7f06000c;
        public static final int nivel_principiante=0x7f06000d;
        public static final int num_cols=0x7f06000e;
        public static final int num_filas=0x7f06000f;
        public static final int num_minas=0x7f060010;
        public static final int ok=0x7f060011;
        public static final int perdido=0x7f060012;
        public static final int records=0x7f060013;
        public static final int tus_datos=0x7f060014;
        public static final int victoria=0x7f060015;
        public static final int volver=0x7f060016;
    }
    public static final class id {
        public static final int action_settings=0x7f090004;
        public static final int elige_personaje=0x7f090005;
        public static final int empieza=0x7f090007;
        public static final int idNombre=0x7f090001;
        public static final int imgCyverel=0x7f090002;
        public static final int instrucciones=0x7f090006;
        public static final int layout_principal=0x7f090000;
        public static final int spinnerHipo=0x7f090003;
    }
    public static final class style {
        public static final int AppTheme=0x7f070000;
    }
    public static final class array {
        public static final int hipotenochas=0x7f040000;
        public static final int niveles=0x7f040001;
    }
}
