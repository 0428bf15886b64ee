/*
 * Holds the integer resource identifiers for the app's raw resources, one public static final int
 * per resource, so other code can pass a name such as amaro to the Android resource API instead of
 * a bare number. Every value follows the standard Android layout 0xPPTTEEEE: package byte 0x7f,
 * type byte 0x0f shared by all 313 constants here, and a 16-bit entry index. Entry indices run
 * from 0 to 312 without gaps, in the order of the field names sorted by character code. Nothing is
 * computed at run time, because the class is only a table of compile-time constants.
 */
package com.pelvelor.sex.zepicsel;

/**
 * Declared final, so it cannot be subclassed. Each field is a constant expression, so the Java
 * compiler copies the number into every class that reads it, and a changed value reaches those
 * callers only after they are recompiled too.
 */
public final class R$raw {
  /**
   * Entry index 0, the first name in sorted order; its full value is package byte 0x7f, then type
   * byte 0x0f, then entry 0x0000.
   */
  public static final int amaro = 0x7f0f0000;

  public static final int antique = 0x7f0f0001;

  public static final int beauty = 0x7f0f0002;

  public static final int blackcat = 0x7f0f0003;

  public static final int brannan = 0x7f0f0004;

  public static final int brooklyn = 0x7f0f0005;

  public static final int calm = 0x7f0f0006;

  public static final int cool = 0x7f0f0007;

  public static final int crayon = 0x7f0f0008;

  /**
   * Names sort by character code, so default_fragment (entry 9) comes before default_vertex (entry
   * 10) because 'f' sorts before 'v'.
   */
  public static final int default_fragment = 0x7f0f0009;

  public static final int default_vertex = 0x7f0f000a;

  public static final int earlybird = 0x7f0f000b;

  public static final int emerald = 0x7f0f000c;

  public static final int evergreen = 0x7f0f000d;

  public static final int freud = 0x7f0f000e;

  public static final int healthy = 0x7f0f000f;

  public static final int hefe = 0x7f0f0010;

  public static final int hudson = 0x7f0f0011;

  public static final int inkwell = 0x7f0f0012;

  public static final int kevin_new = 0x7f0f0013;

  public static final int latte = 0x7f0f0014;

  /**
   * A name with digits after its first letter still sorts by that letter: n1977 falls between
   * latte (0x14) and nashville (0x16) because "n1" sorts before "na", which gives entry 0x15, that
   * is 21.
   */
  public static final int n1977 = 0x7f0f0015;

  public static final int nashville = 0x7f0f0016;

  public static final int nostalgia = 0x7f0f0017;

  public static final int pixar = 0x7f0f0018;

  public static final int rise = 0x7f0f0019;

  public static final int romance = 0x7f0f001a;

  public static final int sakura = 0x7f0f001b;

  public static final int sierra = 0x7f0f001c;

  public static final int sketch = 0x7f0f001d;

  public static final int skinwhiten = 0x7f0f001e;

  /**
   * First of 269 constants whose names begin with sticker_, filling entries 31 (0x1f) through 299
   * (0x12b) with no gaps. They split into 23 families by the text between sticker_ and the number:
   * eleven families each have a partner with an extra d and the same size, such as ax and axd with
   * 16 each, and type stands alone.
   */
  public static final int sticker_ax1 = 0x7f0f001f;

  /**
   * Numeric suffixes are compared as text, not as numbers, so sticker_ax10 gets entry 32 right
   * after sticker_ax1 at 31, and ax10 to ax16 all come before ax2. Code that turns a suffix into
   * an array position must not assume the IDs rise with the number.
   */
  public static final int sticker_ax10 = 0x7f0f0020;

  public static final int sticker_ax11 = 0x7f0f0021;

  public static final int sticker_ax12 = 0x7f0f0022;

  public static final int sticker_ax13 = 0x7f0f0023;

  public static final int sticker_ax14 = 0x7f0f0024;

  public static final int sticker_ax15 = 0x7f0f0025;

  public static final int sticker_ax16 = 0x7f0f0026;

  /**
   * Worked case of the text order: sticker_ax2 is the ninth ax name, after ax1 and ax10 through
   * ax16, so its entry is 31 + 8 = 39, or 0x27.
   */
  public static final int sticker_ax2 = 0x7f0f0027;

  public static final int sticker_ax3 = 0x7f0f0028;

  public static final int sticker_ax4 = 0x7f0f0029;

  public static final int sticker_ax5 = 0x7f0f002a;

  public static final int sticker_ax6 = 0x7f0f002b;

  public static final int sticker_ax7 = 0x7f0f002c;

  public static final int sticker_ax8 = 0x7f0f002d;

  public static final int sticker_ax9 = 0x7f0f002e;

  /**
   * The axd family starts right after the last ax entry, sticker_ax9 at 0x2e, because "ax9" sorts
   * before "axd" as '9' is below 'd'; it spans entries 47 to 62.
   */
  public static final int sticker_axd1 = 0x7f0f002f;

  public static final int sticker_axd10 = 0x7f0f0030;

  public static final int sticker_axd11 = 0x7f0f0031;

  public static final int sticker_axd12 = 0x7f0f0032;

  public static final int sticker_axd13 = 0x7f0f0033;

  public static final int sticker_axd14 = 0x7f0f0034;

  public static final int sticker_axd15 = 0x7f0f0035;

  public static final int sticker_axd16 = 0x7f0f0036;

  public static final int sticker_axd2 = 0x7f0f0037;

  public static final int sticker_axd3 = 0x7f0f0038;

  public static final int sticker_axd4 = 0x7f0f0039;

  public static final int sticker_axd5 = 0x7f0f003a;

  public static final int sticker_axd6 = 0x7f0f003b;

  public static final int sticker_axd7 = 0x7f0f003c;

  public static final int sticker_axd8 = 0x7f0f003d;

  public static final int sticker_axd9 = 0x7f0f003e;

  /**
   * The cj family holds ten names at entries 63 to 72, again with cj10 placed second; its partner
   * cjd follows at 73 to 82.
   */
  public static final int sticker_cj1 = 0x7f0f003f;

  public static final int sticker_cj10 = 0x7f0f0040;

  public static final int sticker_cj2 = 0x7f0f0041;

  public static final int sticker_cj3 = 0x7f0f0042;

  public static final int sticker_cj4 = 0x7f0f0043;

  public static final int sticker_cj5 = 0x7f0f0044;

  public static final int sticker_cj6 = 0x7f0f0045;

  public static final int sticker_cj7 = 0x7f0f0046;

  public static final int sticker_cj8 = 0x7f0f0047;

  public static final int sticker_cj9 = 0x7f0f0048;

  public static final int sticker_cjd1 = 0x7f0f0049;

  public static final int sticker_cjd10 = 0x7f0f004a;

  public static final int sticker_cjd2 = 0x7f0f004b;

  public static final int sticker_cjd3 = 0x7f0f004c;

  public static final int sticker_cjd4 = 0x7f0f004d;

  public static final int sticker_cjd5 = 0x7f0f004e;

  public static final int sticker_cjd6 = 0x7f0f004f;

  public static final int sticker_cjd7 = 0x7f0f0050;

  public static final int sticker_cjd8 = 0x7f0f0051;

  public static final int sticker_cjd9 = 0x7f0f0052;

  /**
   * The jp family and its partner jpd have ten names each, covering entries 83 to 92 and 93 to
   * 102.
   */
  public static final int sticker_jp1 = 0x7f0f0053;

  public static final int sticker_jp10 = 0x7f0f0054;

  public static final int sticker_jp2 = 0x7f0f0055;

  public static final int sticker_jp3 = 0x7f0f0056;

  public static final int sticker_jp4 = 0x7f0f0057;

  public static final int sticker_jp5 = 0x7f0f0058;

  public static final int sticker_jp6 = 0x7f0f0059;

  public static final int sticker_jp7 = 0x7f0f005a;

  public static final int sticker_jp8 = 0x7f0f005b;

  public static final int sticker_jp9 = 0x7f0f005c;

  public static final int sticker_jpd1 = 0x7f0f005d;

  public static final int sticker_jpd10 = 0x7f0f005e;

  public static final int sticker_jpd2 = 0x7f0f005f;

  public static final int sticker_jpd3 = 0x7f0f0060;

  public static final int sticker_jpd4 = 0x7f0f0061;

  public static final int sticker_jpd5 = 0x7f0f0062;

  public static final int sticker_jpd6 = 0x7f0f0063;

  public static final int sticker_jpd7 = 0x7f0f0064;

  public static final int sticker_jpd8 = 0x7f0f0065;

  public static final int sticker_jpd9 = 0x7f0f0066;

  /**
   * The jy family has eleven names at 103 to 113, so jy10 and jy11 both sit before jy2; jyd
   * mirrors it at 114 to 124.
   */
  public static final int sticker_jy1 = 0x7f0f0067;

  public static final int sticker_jy10 = 0x7f0f0068;

  public static final int sticker_jy11 = 0x7f0f0069;

  public static final int sticker_jy2 = 0x7f0f006a;

  public static final int sticker_jy3 = 0x7f0f006b;

  public static final int sticker_jy4 = 0x7f0f006c;

  public static final int sticker_jy5 = 0x7f0f006d;

  public static final int sticker_jy6 = 0x7f0f006e;

  public static final int sticker_jy7 = 0x7f0f006f;

  public static final int sticker_jy8 = 0x7f0f0070;

  public static final int sticker_jy9 = 0x7f0f0071;

  public static final int sticker_jyd1 = 0x7f0f0072;

  public static final int sticker_jyd10 = 0x7f0f0073;

  public static final int sticker_jyd11 = 0x7f0f0074;

  public static final int sticker_jyd2 = 0x7f0f0075;

  public static final int sticker_jyd3 = 0x7f0f0076;

  public static final int sticker_jyd4 = 0x7f0f0077;

  public static final int sticker_jyd5 = 0x7f0f0078;

  public static final int sticker_jyd6 = 0x7f0f0079;

  public static final int sticker_jyd7 = 0x7f0f007a;

  public static final int sticker_jyd8 = 0x7f0f007b;

  public static final int sticker_jyd9 = 0x7f0f007c;

  /**
   * The mc family has twelve names at entries 125 to 136, and mcd has twelve more at 137 to 148.
   */
  public static final int sticker_mc1 = 0x7f0f007d;

  public static final int sticker_mc10 = 0x7f0f007e;

  public static final int sticker_mc11 = 0x7f0f007f;

  public static final int sticker_mc12 = 0x7f0f0080;

  public static final int sticker_mc2 = 0x7f0f0081;

  public static final int sticker_mc3 = 0x7f0f0082;

  public static final int sticker_mc4 = 0x7f0f0083;

  public static final int sticker_mc5 = 0x7f0f0084;

  public static final int sticker_mc6 = 0x7f0f0085;

  public static final int sticker_mc7 = 0x7f0f0086;

  public static final int sticker_mc8 = 0x7f0f0087;

  public static final int sticker_mc9 = 0x7f0f0088;

  public static final int sticker_mcd1 = 0x7f0f0089;

  public static final int sticker_mcd10 = 0x7f0f008a;

  public static final int sticker_mcd11 = 0x7f0f008b;

  public static final int sticker_mcd12 = 0x7f0f008c;

  public static final int sticker_mcd2 = 0x7f0f008d;

  public static final int sticker_mcd3 = 0x7f0f008e;

  public static final int sticker_mcd4 = 0x7f0f008f;

  public static final int sticker_mcd5 = 0x7f0f0090;

  public static final int sticker_mcd6 = 0x7f0f0091;

  public static final int sticker_mcd7 = 0x7f0f0092;

  public static final int sticker_mcd8 = 0x7f0f0093;

  public static final int sticker_mcd9 = 0x7f0f0094;

  /**
   * This family's base name already ends in d, so its partner is nhdd; nhd covers entries 149 to
   * 159 and nhdd covers 160 to 170.
   */
  public static final int sticker_nhd1 = 0x7f0f0095;

  public static final int sticker_nhd10 = 0x7f0f0096;

  public static final int sticker_nhd11 = 0x7f0f0097;

  public static final int sticker_nhd2 = 0x7f0f0098;

  public static final int sticker_nhd3 = 0x7f0f0099;

  public static final int sticker_nhd4 = 0x7f0f009a;

  public static final int sticker_nhd5 = 0x7f0f009b;

  public static final int sticker_nhd6 = 0x7f0f009c;

  public static final int sticker_nhd7 = 0x7f0f009d;

  public static final int sticker_nhd8 = 0x7f0f009e;

  public static final int sticker_nhd9 = 0x7f0f009f;

  public static final int sticker_nhdd1 = 0x7f0f00a0;

  public static final int sticker_nhdd10 = 0x7f0f00a1;

  public static final int sticker_nhdd11 = 0x7f0f00a2;

  public static final int sticker_nhdd2 = 0x7f0f00a3;

  public static final int sticker_nhdd3 = 0x7f0f00a4;

  public static final int sticker_nhdd4 = 0x7f0f00a5;

  public static final int sticker_nhdd5 = 0x7f0f00a6;

  public static final int sticker_nhdd6 = 0x7f0f00a7;

  public static final int sticker_nhdd7 = 0x7f0f00a8;

  public static final int sticker_nhdd8 = 0x7f0f00a9;

  public static final int sticker_nhdd9 = 0x7f0f00aa;

  /**
   * The sd family and its partner sdd hold thirteen names each, at 171 to 183 and 184 to 196; sd10
   * through sd13 come before sd2.
   */
  public static final int sticker_sd1 = 0x7f0f00ab;

  public static final int sticker_sd10 = 0x7f0f00ac;

  public static final int sticker_sd11 = 0x7f0f00ad;

  public static final int sticker_sd12 = 0x7f0f00ae;

  public static final int sticker_sd13 = 0x7f0f00af;

  public static final int sticker_sd2 = 0x7f0f00b0;

  public static final int sticker_sd3 = 0x7f0f00b1;

  public static final int sticker_sd4 = 0x7f0f00b2;

  public static final int sticker_sd5 = 0x7f0f00b3;

  public static final int sticker_sd6 = 0x7f0f00b4;

  public static final int sticker_sd7 = 0x7f0f00b5;

  public static final int sticker_sd8 = 0x7f0f00b6;

  public static final int sticker_sd9 = 0x7f0f00b7;

  public static final int sticker_sdd1 = 0x7f0f00b8;

  public static final int sticker_sdd10 = 0x7f0f00b9;

  public static final int sticker_sdd11 = 0x7f0f00ba;

  public static final int sticker_sdd12 = 0x7f0f00bb;

  public static final int sticker_sdd13 = 0x7f0f00bc;

  public static final int sticker_sdd2 = 0x7f0f00bd;

  public static final int sticker_sdd3 = 0x7f0f00be;

  public static final int sticker_sdd4 = 0x7f0f00bf;

  public static final int sticker_sdd5 = 0x7f0f00c0;

  public static final int sticker_sdd6 = 0x7f0f00c1;

  public static final int sticker_sdd7 = 0x7f0f00c2;

  public static final int sticker_sdd8 = 0x7f0f00c3;

  public static final int sticker_sdd9 = 0x7f0f00c4;

  /**
   * Suffixes here stay single-digit, so sz1 to sz7 appear in numeric order at entries 197 to 203,
   * and szd1 to szd7 at 204 to 210.
   */
  public static final int sticker_sz1 = 0x7f0f00c5;

  public static final int sticker_sz2 = 0x7f0f00c6;

  public static final int sticker_sz3 = 0x7f0f00c7;

  public static final int sticker_sz4 = 0x7f0f00c8;

  public static final int sticker_sz5 = 0x7f0f00c9;

  public static final int sticker_sz6 = 0x7f0f00ca;

  public static final int sticker_sz7 = 0x7f0f00cb;

  public static final int sticker_szd1 = 0x7f0f00cc;

  public static final int sticker_szd2 = 0x7f0f00cd;

  public static final int sticker_szd3 = 0x7f0f00ce;

  public static final int sticker_szd4 = 0x7f0f00cf;

  public static final int sticker_szd5 = 0x7f0f00d0;

  public static final int sticker_szd6 = 0x7f0f00d1;

  public static final int sticker_szd7 = 0x7f0f00d2;

  /**
   * The type family, entries 211 to 221, is the only sticker_ family with no d partner; the next
   * name, sticker_xc1, starts a new family at 222.
   */
  public static final int sticker_type1 = 0x7f0f00d3;

  public static final int sticker_type10 = 0x7f0f00d4;

  public static final int sticker_type11 = 0x7f0f00d5;

  public static final int sticker_type2 = 0x7f0f00d6;

  public static final int sticker_type3 = 0x7f0f00d7;

  public static final int sticker_type4 = 0x7f0f00d8;

  public static final int sticker_type5 = 0x7f0f00d9;

  public static final int sticker_type6 = 0x7f0f00da;

  public static final int sticker_type7 = 0x7f0f00db;

  public static final int sticker_type8 = 0x7f0f00dc;

  public static final int sticker_type9 = 0x7f0f00dd;

  public static final int sticker_xc1 = 0x7f0f00de;

  public static final int sticker_xc2 = 0x7f0f00df;

  public static final int sticker_xc3 = 0x7f0f00e0;

  public static final int sticker_xc4 = 0x7f0f00e1;

  public static final int sticker_xc5 = 0x7f0f00e2;

  public static final int sticker_xc6 = 0x7f0f00e3;

  public static final int sticker_xc7 = 0x7f0f00e4;

  public static final int sticker_xc8 = 0x7f0f00e5;

  public static final int sticker_xc9 = 0x7f0f00e6;

  public static final int sticker_xcd1 = 0x7f0f00e7;

  public static final int sticker_xcd2 = 0x7f0f00e8;

  public static final int sticker_xcd3 = 0x7f0f00e9;

  public static final int sticker_xcd4 = 0x7f0f00ea;

  public static final int sticker_xcd5 = 0x7f0f00eb;

  public static final int sticker_xcd6 = 0x7f0f00ec;

  public static final int sticker_xcd7 = 0x7f0f00ed;

  public static final int sticker_xcd8 = 0x7f0f00ee;

  public static final int sticker_xcd9 = 0x7f0f00ef;

  /**
   * The yd family and its partner ydd have ten names each, at entries 240 to 249 and 250 to 259.
   */
  public static final int sticker_yd1 = 0x7f0f00f0;

  public static final int sticker_yd10 = 0x7f0f00f1;

  public static final int sticker_yd2 = 0x7f0f00f2;

  public static final int sticker_yd3 = 0x7f0f00f3;

  public static final int sticker_yd4 = 0x7f0f00f4;

  public static final int sticker_yd5 = 0x7f0f00f5;

  public static final int sticker_yd6 = 0x7f0f00f6;

  public static final int sticker_yd7 = 0x7f0f00f7;

  public static final int sticker_yd8 = 0x7f0f00f8;

  public static final int sticker_yd9 = 0x7f0f00f9;

  public static final int sticker_ydd1 = 0x7f0f00fa;

  public static final int sticker_ydd10 = 0x7f0f00fb;

  public static final int sticker_ydd2 = 0x7f0f00fc;

  public static final int sticker_ydd3 = 0x7f0f00fd;

  public static final int sticker_ydd4 = 0x7f0f00fe;

  public static final int sticker_ydd5 = 0x7f0f00ff;

  /**
   * Entry 256 (0x100) is the first index that needs more than one byte; the entry field holds 16
   * bits, so indices up to 65535 fit without touching the type byte.
   */
  public static final int sticker_ydd6 = 0x7f0f0100;

  public static final int sticker_ydd7 = 0x7f0f0101;

  public static final int sticker_ydd8 = 0x7f0f0102;

  public static final int sticker_ydd9 = 0x7f0f0103;

  /**
   * The zw family is the largest, with twenty names at entries 260 to 279, and zwd matches it with
   * twenty more at 280 to 299.
   */
  public static final int sticker_zw1 = 0x7f0f0104;

  public static final int sticker_zw10 = 0x7f0f0105;

  public static final int sticker_zw11 = 0x7f0f0106;

  public static final int sticker_zw12 = 0x7f0f0107;

  public static final int sticker_zw13 = 0x7f0f0108;

  public static final int sticker_zw14 = 0x7f0f0109;

  public static final int sticker_zw15 = 0x7f0f010a;

  public static final int sticker_zw16 = 0x7f0f010b;

  public static final int sticker_zw17 = 0x7f0f010c;

  public static final int sticker_zw18 = 0x7f0f010d;

  public static final int sticker_zw19 = 0x7f0f010e;

  /**
   * Text order puts sticker_zw2 at entry 271 (0x10f), after zw1 and all of zw10 to zw19, while
   * zw20 follows at 272 because "20" sorts after "2".
   */
  public static final int sticker_zw2 = 0x7f0f010f;

  public static final int sticker_zw20 = 0x7f0f0110;

  public static final int sticker_zw3 = 0x7f0f0111;

  public static final int sticker_zw4 = 0x7f0f0112;

  public static final int sticker_zw5 = 0x7f0f0113;

  public static final int sticker_zw6 = 0x7f0f0114;

  public static final int sticker_zw7 = 0x7f0f0115;

  public static final int sticker_zw8 = 0x7f0f0116;

  public static final int sticker_zw9 = 0x7f0f0117;

  public static final int sticker_zwd1 = 0x7f0f0118;

  public static final int sticker_zwd10 = 0x7f0f0119;

  public static final int sticker_zwd11 = 0x7f0f011a;

  public static final int sticker_zwd12 = 0x7f0f011b;

  public static final int sticker_zwd13 = 0x7f0f011c;

  public static final int sticker_zwd14 = 0x7f0f011d;

  public static final int sticker_zwd15 = 0x7f0f011e;

  public static final int sticker_zwd16 = 0x7f0f011f;

  public static final int sticker_zwd17 = 0x7f0f0120;

  public static final int sticker_zwd18 = 0x7f0f0121;

  public static final int sticker_zwd19 = 0x7f0f0122;

  public static final int sticker_zwd2 = 0x7f0f0123;

  public static final int sticker_zwd20 = 0x7f0f0124;

  public static final int sticker_zwd3 = 0x7f0f0125;

  public static final int sticker_zwd4 = 0x7f0f0126;

  public static final int sticker_zwd5 = 0x7f0f0127;

  public static final int sticker_zwd6 = 0x7f0f0128;

  public static final int sticker_zwd7 = 0x7f0f0129;

  public static final int sticker_zwd8 = 0x7f0f012a;

  public static final int sticker_zwd9 = 0x7f0f012b;

  /**
   * stickerall comes after every sticker_ name because '_' (0x5f) sorts before 'a' (0x61); it
   * takes entry 300, just after sticker_zwd9 at 299.
   */
  public static final int stickerall = 0x7f0f012c;

  public static final int suger_tablets = 0x7f0f012d;

  public static final int sunrise = 0x7f0f012e;

  public static final int sunset = 0x7f0f012f;

  public static final int sutro = 0x7f0f0130;

  public static final int tender = 0x7f0f0131;

  /**
   * Entry 306 (0x132). Like every constant here it is only an identifier; an Android raw
   * resource's bytes are read by passing such a value to Resources.openRawResource.
   */
  public static final int toaster2_filter_shader = 0x7f0f0132;

  public static final int valencia = 0x7f0f0133;

  public static final int walden = 0x7f0f0134;

  public static final int warm = 0x7f0f0135;

  public static final int whitecat = 0x7f0f0136;

  public static final int xproii_filter_shader = 0x7f0f0137;

  /**
   * Entry 312 (0x138), the last, so this type holds 313 entries. Under this contiguous sorted
   * numbering, adding a raw resource whose name sorts before existing ones would shift each later
   * index up by one, so these IDs should not be stored anywhere that outlives a build.
   */
  public static final int zeus_keep_res_live = 0x7f0f0138;

  /**
   * The only constructor is private, so no code outside the class can create an instance.
   */
  private R$raw() {}
}
