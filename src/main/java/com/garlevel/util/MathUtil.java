/*
 * Static helpers for a game on Android's Canvas and Bitmap APIs. Angles are whole degrees, and sin
 * and cos return fixed-point values read from two tables. Those tables are filled by the static
 * initializer before any method can run. Other helpers cover percentages, random integers, point,
 * rectangle and segment tests, colour shading, bitmap flipping, rotation and scaling, centred or
 * rotated drawing, and two progress bars drawn from GameSettings images. The record helpers pass
 * byte arrays through GlobalStorage, and saving always deletes the key first.
 */
package com.garlevel.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.garlevel.frontlinesoldier.GameSettings;

import java.util.Random;

public class MathUtil {
	/**
	 * One shared generator for randomInRange and any outside caller, so all of them draw from a
	 * single sequence.
	 */
	public static Random random = new Random();

	public static boolean enabled = false;

	// Fixed-point sine/cosine lookup tables, one entry per degree, scaled by 16384.
	private static int[] sinTable = new int[360], cosTable = new int[360];

	/**
	 * These spacing constants are computed once, when MathUtil is first loaded, so they reflect
	 * whatever GameSettings.scaleByYPercent returns at that moment.
	 */
	public static final int smallSpacing = GameSettings.scaleByYPercent(8);

	public static final int largeSpacing = GameSettings.scaleByYPercent(80);

	public static final int mediumSpacing = GameSettings.scaleByYPercent(12);

	/**
	 * Shared by drawRotatedBitmap only, which resets it on every call; the other bitmap helpers
	 * build their own local Matrix.
	 */
	static Matrix matrix = new Matrix();

	/**
	 * Float division, so 50 of a total of 200 gives 25.0; a total of zero gives Infinity or NaN
	 * rather than an exception.
	 */
	public static float getPercentage(float total, float individual) {
		return ((float) (individual * 100)) / (float) (total);
	}

	static {
		// The entries at 0, 90, 180 and 270 are exactly 0 or plus or minus 16384, and cosTable[a]
		// matches sinTable[a + 90] around the circle; dividing an entry by 16384 gives the real
		// value, for example sinTable[30] = 8193, which is about 0.5.
		sinTable[0] = 0;
		sinTable[1] = 286;
		sinTable[2] = 572;
		sinTable[3] = 857;
		sinTable[4] = 1143;
		sinTable[5] = 1428;
		sinTable[6] = 1713;
		sinTable[7] = 1997;
		sinTable[8] = 2280;
		sinTable[9] = 2563;
		sinTable[10] = 2845;
		sinTable[11] = 3126;
		sinTable[12] = 3406;
		sinTable[13] = 3686;
		sinTable[14] = 3964;
		sinTable[15] = 4240;
		sinTable[16] = 4516;
		sinTable[17] = 4790;
		sinTable[18] = 5063;
		sinTable[19] = 5334;
		sinTable[20] = 5604;
		sinTable[21] = 5872;
		sinTable[22] = 6138;
		sinTable[23] = 6402;
		sinTable[24] = 6664;
		sinTable[25] = 6924;
		sinTable[26] = 7182;
		sinTable[27] = 7438;
		sinTable[28] = 7692;
		sinTable[29] = 7943;
		sinTable[30] = 8193;
		sinTable[31] = 8438;
		sinTable[32] = 8682;
		sinTable[33] = 8923;
		sinTable[34] = 9162;
		sinTable[35] = 9397;
		sinTable[36] = 9630;
		sinTable[37] = 9860;
		sinTable[38] = 10087;
		sinTable[39] = 10311;
		sinTable[40] = 10531;
		sinTable[41] = 10749;
		sinTable[42] = 10963;
		sinTable[43] = 11174;
		sinTable[44] = 11381;
		sinTable[45] = 11585;
		sinTable[46] = 11786;
		sinTable[47] = 11982;
		sinTable[48] = 12176;
		sinTable[49] = 12365;
		sinTable[50] = 12551;
		sinTable[51] = 12733;
		sinTable[52] = 12911;
		sinTable[53] = 13085;
		sinTable[54] = 13255;
		sinTable[55] = 13421;
		sinTable[56] = 13583;
		sinTable[57] = 13741;
		sinTable[58] = 13894;
		sinTable[59] = 14044;
		sinTable[60] = 14189;
		sinTable[61] = 14330;
		sinTable[62] = 14466;
		sinTable[63] = 14598;
		sinTable[64] = 14726;
		sinTable[65] = 14849;
		sinTable[66] = 14968;
		sinTable[67] = 15082;
		sinTable[68] = 15191;
		sinTable[69] = 15296;
		sinTable[70] = 15396;
		sinTable[71] = 15491;
		sinTable[72] = 15582;
		sinTable[73] = 15668;
		sinTable[74] = 15749;
		sinTable[75] = 15826;
		sinTable[76] = 15897;
		sinTable[77] = 15964;
		sinTable[78] = 16026;
		sinTable[79] = 16083;
		sinTable[80] = 16135;
		sinTable[81] = 16182;
		sinTable[82] = 16225;
		sinTable[83] = 16262;
		sinTable[84] = 16294;
		sinTable[85] = 16322;
		sinTable[86] = 16344;
		sinTable[87] = 16362;
		sinTable[88] = 16374;
		sinTable[89] = 16382;
		sinTable[90] = 16384;
		sinTable[91] = 16382;
		sinTable[92] = 16374;
		sinTable[93] = 16362;
		sinTable[94] = 16344;
		sinTable[95] = 16322;
		sinTable[96] = 16294;
		sinTable[97] = 16262;
		sinTable[98] = 16225;
		sinTable[99] = 16182;
		sinTable[100] = 16135;
		sinTable[101] = 16083;
		sinTable[102] = 16026;
		sinTable[103] = 15964;
		sinTable[104] = 15897;
		sinTable[105] = 15826;
		sinTable[106] = 15749;
		sinTable[107] = 15668;
		sinTable[108] = 15582;
		sinTable[109] = 15491;
		sinTable[110] = 15396;
		sinTable[111] = 15296;
		sinTable[112] = 15191;
		sinTable[113] = 15082;
		sinTable[114] = 14968;
		sinTable[115] = 14849;
		sinTable[116] = 14726;
		sinTable[117] = 14598;
		sinTable[118] = 14466;
		sinTable[119] = 14330;
		sinTable[120] = 14189;
		sinTable[121] = 14044;
		sinTable[122] = 13894;
		sinTable[123] = 13741;
		sinTable[124] = 13583;
		sinTable[125] = 13421;
		sinTable[126] = 13255;
		sinTable[127] = 13085;
		sinTable[128] = 12911;
		sinTable[129] = 12733;
		sinTable[130] = 12551;
		sinTable[131] = 12365;
		sinTable[132] = 12176;
		sinTable[133] = 11982;
		sinTable[134] = 11786;
		sinTable[135] = 11585;
		sinTable[136] = 11381;
		sinTable[137] = 11174;
		sinTable[138] = 10963;
		sinTable[139] = 10749;
		sinTable[140] = 10531;
		sinTable[141] = 10311;
		sinTable[142] = 10087;
		sinTable[143] = 9860;
		sinTable[144] = 9630;
		sinTable[145] = 9397;
		sinTable[146] = 9162;
		sinTable[147] = 8923;
		sinTable[148] = 8682;
		sinTable[149] = 8438;
		sinTable[150] = 8193;
		sinTable[151] = 7943;
		sinTable[152] = 7692;
		sinTable[153] = 7438;
		sinTable[154] = 7182;
		sinTable[155] = 6924;
		sinTable[156] = 6664;
		sinTable[157] = 6402;
		sinTable[158] = 6138;
		sinTable[159] = 5872;
		sinTable[160] = 5604;
		sinTable[161] = 5334;
		sinTable[162] = 5063;
		sinTable[163] = 4790;
		sinTable[164] = 4516;
		sinTable[165] = 4240;
		sinTable[166] = 3964;
		sinTable[167] = 3686;
		sinTable[168] = 3406;
		sinTable[169] = 3126;
		sinTable[170] = 2845;
		sinTable[171] = 2563;
		sinTable[172] = 2280;
		sinTable[173] = 1997;
		sinTable[174] = 1713;
		sinTable[175] = 1428;
		sinTable[176] = 1143;
		sinTable[177] = 857;
		sinTable[178] = 572;
		sinTable[179] = 286;
		sinTable[180] = 0;
		sinTable[181] = -285;
		sinTable[182] = -571;
		sinTable[183] = -857;
		sinTable[184] = -1142;
		sinTable[185] = -1427;
		sinTable[186] = -1712;
		sinTable[187] = -1996;
		sinTable[188] = -2280;
		sinTable[189] = -2563;
		sinTable[190] = -2845;
		sinTable[191] = -3126;
		sinTable[192] = -3406;
		sinTable[193] = -3685;
		sinTable[194] = -3963;
		sinTable[195] = -4240;
		sinTable[196] = -4516;
		sinTable[197] = -4790;
		sinTable[198] = -5062;
		sinTable[199] = -5334;
		sinTable[200] = -5603;
		sinTable[201] = -5871;
		sinTable[202] = -6137;
		sinTable[203] = -6401;
		sinTable[204] = -6663;
		sinTable[205] = -6924;
		sinTable[206] = -7182;
		sinTable[207] = -7438;
		sinTable[208] = -7691;
		sinTable[209] = -7943;
		sinTable[210] = -8192;
		sinTable[211] = -8438;
		sinTable[212] = -8682;
		sinTable[213] = -8923;
		sinTable[214] = -9161;
		sinTable[215] = -9397;
		sinTable[216] = -9630;
		sinTable[217] = -9860;
		sinTable[218] = -10086;
		sinTable[219] = -10310;
		sinTable[220] = -10531;
		sinTable[221] = -10748;
		sinTable[222] = -10963;
		sinTable[223] = -11173;
		sinTable[224] = -11381;
		sinTable[225] = -11585;
		sinTable[226] = -11785;
		sinTable[227] = -11982;
		sinTable[228] = -12175;
		sinTable[229] = -12365;
		sinTable[230] = -12550;
		sinTable[231] = -12732;
		sinTable[232] = -12910;
		sinTable[233] = -13084;
		sinTable[234] = -13254;
		sinTable[235] = -13420;
		sinTable[236] = -13582;
		sinTable[237] = -13740;
		sinTable[238] = -13894;
		sinTable[239] = -14043;
		sinTable[240] = -14188;
		sinTable[241] = -14329;
		sinTable[242] = -14466;
		sinTable[243] = -14598;
		sinTable[244] = -14725;
		sinTable[245] = -14848;
		sinTable[246] = -14967;
		sinTable[247] = -15081;
		sinTable[248] = -15190;
		sinTable[249] = -15295;
		sinTable[250] = -15395;
		sinTable[251] = -15491;
		sinTable[252] = -15582;
		sinTable[253] = -15668;
		sinTable[254] = -15749;
		sinTable[255] = -15825;
		sinTable[256] = -15897;
		sinTable[257] = -15964;
		sinTable[258] = -16025;
		sinTable[259] = -16082;
		sinTable[260] = -16135;
		sinTable[261] = -16182;
		sinTable[262] = -16224;
		sinTable[263] = -16261;
		sinTable[264] = -16294;
		sinTable[265] = -16321;
		sinTable[266] = -16344;
		sinTable[267] = -16361;
		sinTable[268] = -16374;
		sinTable[269] = -16381;
		sinTable[270] = -16384;
		sinTable[271] = -16381;
		sinTable[272] = -16374;
		sinTable[273] = -16361;
		sinTable[274] = -16344;
		sinTable[275] = -16321;
		sinTable[276] = -16294;
		sinTable[277] = -16261;
		sinTable[278] = -16224;
		sinTable[279] = -16182;
		sinTable[280] = -16135;
		sinTable[281] = -16082;
		sinTable[282] = -16025;
		sinTable[283] = -15964;
		sinTable[284] = -15897;
		sinTable[285] = -15825;
		sinTable[286] = -15749;
		sinTable[287] = -15668;
		sinTable[288] = -15582;
		sinTable[289] = -15491;
		sinTable[290] = -15395;
		sinTable[291] = -15295;
		sinTable[292] = -15190;
		sinTable[293] = -15081;
		sinTable[294] = -14967;
		sinTable[295] = -14848;
		sinTable[296] = -14725;
		sinTable[297] = -14598;
		sinTable[298] = -14466;
		sinTable[299] = -14329;
		sinTable[300] = -14188;
		sinTable[301] = -14043;
		sinTable[302] = -13894;
		sinTable[303] = -13740;
		sinTable[304] = -13582;
		sinTable[305] = -13420;
		sinTable[306] = -13254;
		sinTable[307] = -13084;
		sinTable[308] = -12910;
		sinTable[309] = -12732;
		sinTable[310] = -12550;
		sinTable[311] = -12365;
		sinTable[312] = -12175;
		sinTable[313] = -11982;
		sinTable[314] = -11785;
		sinTable[315] = -11585;
		sinTable[316] = -11381;
		sinTable[317] = -11173;
		sinTable[318] = -10963;
		sinTable[319] = -10748;
		sinTable[320] = -10531;
		sinTable[321] = -10310;
		sinTable[322] = -10086;
		sinTable[323] = -9860;
		sinTable[324] = -9630;
		sinTable[325] = -9397;
		sinTable[326] = -9161;
		sinTable[327] = -8923;
		sinTable[328] = -8682;
		sinTable[329] = -8438;
		sinTable[330] = -8192;
		sinTable[331] = -7943;
		sinTable[332] = -7691;
		sinTable[333] = -7438;
		sinTable[334] = -7182;
		sinTable[335] = -6924;
		sinTable[336] = -6663;
		sinTable[337] = -6401;
		sinTable[338] = -6137;
		sinTable[339] = -5871;
		sinTable[340] = -5603;
		sinTable[341] = -5334;
		sinTable[342] = -5062;
		sinTable[343] = -4790;
		sinTable[344] = -4516;
		sinTable[345] = -4240;
		sinTable[346] = -3963;
		sinTable[347] = -3685;
		sinTable[348] = -3406;
		sinTable[349] = -3126;
		sinTable[350] = -2845;
		sinTable[351] = -2563;
		sinTable[352] = -2280;
		sinTable[353] = -1996;
		sinTable[354] = -1712;
		sinTable[355] = -1427;
		sinTable[356] = -1142;
		sinTable[357] = -857;
		sinTable[358] = -571;
		sinTable[359] = -285;

		cosTable[0] = 16384;
		cosTable[1] = 16382;
		cosTable[2] = 16374;
		cosTable[3] = 16362;
		cosTable[4] = 16344;
		cosTable[5] = 16322;
		cosTable[6] = 16294;
		cosTable[7] = 16262;
		cosTable[8] = 16225;
		cosTable[9] = 16182;
		cosTable[10] = 16135;
		cosTable[11] = 16083;
		cosTable[12] = 16026;
		cosTable[13] = 15964;
		cosTable[14] = 15897;
		cosTable[15] = 15826;
		cosTable[16] = 15749;
		cosTable[17] = 15668;
		cosTable[18] = 15582;
		cosTable[19] = 15491;
		cosTable[20] = 15396;
		cosTable[21] = 15296;
		cosTable[22] = 15191;
		cosTable[23] = 15082;
		cosTable[24] = 14968;
		cosTable[25] = 14849;
		cosTable[26] = 14726;
		cosTable[27] = 14598;
		cosTable[28] = 14466;
		cosTable[29] = 14330;
		cosTable[30] = 14189;
		cosTable[31] = 14044;
		cosTable[32] = 13894;
		cosTable[33] = 13741;
		cosTable[34] = 13583;
		cosTable[35] = 13421;
		cosTable[36] = 13255;
		cosTable[37] = 13085;
		cosTable[38] = 12911;
		cosTable[39] = 12733;
		cosTable[40] = 12551;
		cosTable[41] = 12365;
		cosTable[42] = 12176;
		cosTable[43] = 11982;
		cosTable[44] = 11786;
		cosTable[45] = 11585;
		cosTable[46] = 11381;
		cosTable[47] = 11174;
		cosTable[48] = 10963;
		cosTable[49] = 10749;
		cosTable[50] = 10531;
		cosTable[51] = 10311;
		cosTable[52] = 10087;
		cosTable[53] = 9860;
		cosTable[54] = 9630;
		cosTable[55] = 9397;
		cosTable[56] = 9162;
		cosTable[57] = 8923;
		cosTable[58] = 8682;
		cosTable[59] = 8438;
		cosTable[60] = 8192;
		cosTable[61] = 7943;
		cosTable[62] = 7692;
		cosTable[63] = 7438;
		cosTable[64] = 7182;
		cosTable[65] = 6924;
		cosTable[66] = 6664;
		cosTable[67] = 6402;
		cosTable[68] = 6138;
		cosTable[69] = 5872;
		cosTable[70] = 5604;
		cosTable[71] = 5334;
		cosTable[72] = 5063;
		cosTable[73] = 4790;
		cosTable[74] = 4516;
		cosTable[75] = 4240;
		cosTable[76] = 3964;
		cosTable[77] = 3686;
		cosTable[78] = 3406;
		cosTable[79] = 3126;
		cosTable[80] = 2845;
		cosTable[81] = 2563;
		cosTable[82] = 2280;
		cosTable[83] = 1997;
		cosTable[84] = 1713;
		cosTable[85] = 1428;
		cosTable[86] = 1143;
		cosTable[87] = 857;
		cosTable[88] = 572;
		cosTable[89] = 286;
		cosTable[90] = 0;
		cosTable[91] = -285;
		cosTable[92] = -571;
		cosTable[93] = -857;
		cosTable[94] = -1142;
		cosTable[95] = -1427;
		cosTable[96] = -1712;
		cosTable[97] = -1996;
		cosTable[98] = -2280;
		cosTable[99] = -2563;
		cosTable[100] = -2845;
		cosTable[101] = -3126;
		cosTable[102] = -3406;
		cosTable[103] = -3685;
		cosTable[104] = -3963;
		cosTable[105] = -4240;
		cosTable[106] = -4516;
		cosTable[107] = -4790;
		cosTable[108] = -5062;
		cosTable[109] = -5334;
		cosTable[110] = -5603;
		cosTable[111] = -5871;
		cosTable[112] = -6137;
		cosTable[113] = -6401;
		cosTable[114] = -6663;
		cosTable[115] = -6924;
		cosTable[116] = -7182;
		cosTable[117] = -7438;
		cosTable[118] = -7691;
		cosTable[119] = -7943;
		cosTable[120] = -8191;
		cosTable[121] = -8438;
		cosTable[122] = -8682;
		cosTable[123] = -8923;
		cosTable[124] = -9161;
		cosTable[125] = -9397;
		cosTable[126] = -9630;
		cosTable[127] = -9860;
		cosTable[128] = -10086;
		cosTable[129] = -10310;
		cosTable[130] = -10531;
		cosTable[131] = -10748;
		cosTable[132] = -10963;
		cosTable[133] = -11173;
		cosTable[134] = -11381;
		cosTable[135] = -11585;
		cosTable[136] = -11785;
		cosTable[137] = -11982;
		cosTable[138] = -12175;
		cosTable[139] = -12365;
		cosTable[140] = -12550;
		cosTable[141] = -12732;
		cosTable[142] = -12910;
		cosTable[143] = -13084;
		cosTable[144] = -13254;
		cosTable[145] = -13420;
		cosTable[146] = -13582;
		cosTable[147] = -13740;
		cosTable[148] = -13894;
		cosTable[149] = -14043;
		cosTable[150] = -14188;
		cosTable[151] = -14329;
		cosTable[152] = -14466;
		cosTable[153] = -14598;
		cosTable[154] = -14725;
		cosTable[155] = -14848;
		cosTable[156] = -14967;
		cosTable[157] = -15081;
		cosTable[158] = -15190;
		cosTable[159] = -15295;
		cosTable[160] = -15395;
		cosTable[161] = -15491;
		cosTable[162] = -15582;
		cosTable[163] = -15668;
		cosTable[164] = -15749;
		cosTable[165] = -15825;
		cosTable[166] = -15897;
		cosTable[167] = -15964;
		cosTable[168] = -16025;
		cosTable[169] = -16082;
		cosTable[170] = -16135;
		cosTable[171] = -16182;
		cosTable[172] = -16224;
		cosTable[173] = -16261;
		cosTable[174] = -16294;
		cosTable[175] = -16321;
		cosTable[176] = -16344;
		cosTable[177] = -16361;
		cosTable[178] = -16374;
		cosTable[179] = -16381;
		cosTable[180] = -16384;
		cosTable[181] = -16381;
		cosTable[182] = -16374;
		cosTable[183] = -16361;
		cosTable[184] = -16344;
		cosTable[185] = -16321;
		cosTable[186] = -16294;
		cosTable[187] = -16261;
		cosTable[188] = -16224;
		cosTable[189] = -16182;
		cosTable[190] = -16135;
		cosTable[191] = -16082;
		cosTable[192] = -16025;
		cosTable[193] = -15964;
		cosTable[194] = -15897;
		cosTable[195] = -15825;
		cosTable[196] = -15749;
		cosTable[197] = -15668;
		cosTable[198] = -15582;
		cosTable[199] = -15491;
		cosTable[200] = -15395;
		cosTable[201] = -15295;
		cosTable[202] = -15190;
		cosTable[203] = -15081;
		cosTable[204] = -14967;
		cosTable[205] = -14848;
		cosTable[206] = -14725;
		cosTable[207] = -14598;
		cosTable[208] = -14466;
		cosTable[209] = -14329;
		cosTable[210] = -14188;
		cosTable[211] = -14043;
		cosTable[212] = -13894;
		cosTable[213] = -13740;
		cosTable[214] = -13582;
		cosTable[215] = -13420;
		cosTable[216] = -13254;
		cosTable[217] = -13084;
		cosTable[218] = -12910;
		cosTable[219] = -12732;
		cosTable[220] = -12550;
		cosTable[221] = -12365;
		cosTable[222] = -12175;
		cosTable[223] = -11982;
		cosTable[224] = -11785;
		cosTable[225] = -11585;
		cosTable[226] = -11381;
		cosTable[227] = -11173;
		cosTable[228] = -10963;
		cosTable[229] = -10748;
		cosTable[230] = -10531;
		cosTable[231] = -10310;
		cosTable[232] = -10086;
		cosTable[233] = -9860;
		cosTable[234] = -9630;
		cosTable[235] = -9397;
		cosTable[236] = -9161;
		cosTable[237] = -8923;
		cosTable[238] = -8682;
		cosTable[239] = -8438;
		cosTable[240] = -8192;
		cosTable[241] = -7943;
		cosTable[242] = -7691;
		cosTable[243] = -7438;
		cosTable[244] = -7182;
		cosTable[245] = -6924;
		cosTable[246] = -6663;
		cosTable[247] = -6401;
		cosTable[248] = -6137;
		cosTable[249] = -5871;
		cosTable[250] = -5603;
		cosTable[251] = -5334;
		cosTable[252] = -5062;
		cosTable[253] = -4790;
		cosTable[254] = -4516;
		cosTable[255] = -4240;
		cosTable[256] = -3963;
		cosTable[257] = -3685;
		cosTable[258] = -3406;
		cosTable[259] = -3126;
		cosTable[260] = -2845;
		cosTable[261] = -2563;
		cosTable[262] = -2280;
		cosTable[263] = -1996;
		cosTable[264] = -1712;
		cosTable[265] = -1427;
		cosTable[266] = -1142;
		cosTable[267] = -857;
		cosTable[268] = -571;
		cosTable[269] = -285;
		cosTable[270] = 0;
		cosTable[271] = 286;
		cosTable[272] = 572;
		cosTable[273] = 857;
		cosTable[274] = 1143;
		cosTable[275] = 1428;
		cosTable[276] = 1713;
		cosTable[277] = 1997;
		cosTable[278] = 2280;
		cosTable[279] = 2563;
		cosTable[280] = 2845;
		cosTable[281] = 3126;
		cosTable[282] = 3406;
		cosTable[283] = 3686;
		cosTable[284] = 3964;
		cosTable[285] = 4240;
		cosTable[286] = 4516;
		cosTable[287] = 4790;
		cosTable[288] = 5063;
		cosTable[289] = 5334;
		cosTable[290] = 5604;
		cosTable[291] = 5872;
		cosTable[292] = 6138;
		cosTable[293] = 6402;
		cosTable[294] = 6664;
		cosTable[295] = 6924;
		cosTable[296] = 7182;
		cosTable[297] = 7438;
		cosTable[298] = 7692;
		cosTable[299] = 7943;
		cosTable[300] = 8192;
		cosTable[301] = 8438;
		cosTable[302] = 8682;
		cosTable[303] = 8923;
		cosTable[304] = 9162;
		cosTable[305] = 9397;
		cosTable[306] = 9630;
		cosTable[307] = 9860;
		cosTable[308] = 10087;
		cosTable[309] = 10311;
		cosTable[310] = 10531;
		cosTable[311] = 10749;
		cosTable[312] = 10963;
		cosTable[313] = 11174;
		cosTable[314] = 11381;
		cosTable[315] = 11585;
		cosTable[316] = 11786;
		cosTable[317] = 11982;
		cosTable[318] = 12176;
		cosTable[319] = 12365;
		cosTable[320] = 12551;
		cosTable[321] = 12733;
		cosTable[322] = 12911;
		cosTable[323] = 13085;
		cosTable[324] = 13255;
		cosTable[325] = 13421;
		cosTable[326] = 13583;
		cosTable[327] = 13741;
		cosTable[328] = 13894;
		cosTable[329] = 14044;
		cosTable[330] = 14189;
		cosTable[331] = 14330;
		cosTable[332] = 14466;
		cosTable[333] = 14598;
		cosTable[334] = 14726;
		cosTable[335] = 14849;
		cosTable[336] = 14968;
		cosTable[337] = 15082;
		cosTable[338] = 15191;
		cosTable[339] = 15296;
		cosTable[340] = 15396;
		cosTable[341] = 15491;
		cosTable[342] = 15582;
		cosTable[343] = 15668;
		cosTable[344] = 15749;
		cosTable[345] = 15826;
		cosTable[346] = 15897;
		cosTable[347] = 15964;
		cosTable[348] = 16026;
		cosTable[349] = 16083;
		cosTable[350] = 16135;
		cosTable[351] = 16182;
		cosTable[352] = 16225;
		cosTable[353] = 16262;
		cosTable[354] = 16294;
		cosTable[355] = 16322;
		cosTable[356] = 16344;
		cosTable[357] = 16362;
		cosTable[358] = 16374;
		cosTable[359] = 16382;
	}

	/**
	 * Returns the sine of a whole-degree angle scaled by 16384, and accepts any int angle,
	 * including negative or multi-turn values.
	 */
	public static int sin(int angle) {

		// Java's % keeps the sign of the dividend, so -90 % 360 is -90; the next step adds 360 to
		// give index 270 (sine -16384), while 450 reduces to 90 (sine 16384).
		angle = angle % 360;
		if (angle < 0) {
			angle = 360 + angle;
		}
		return sinTable[angle];

	}

	/**
	 * Darkens or lightens a packed colour by fraction p, expected between -1 and 1. The low byte
	 * is read as R and bits 16 to 23 as B, and the input alpha is discarded.
	 */
	public static int shadeColor(int c, float p) {

		int R = (c) & 0xFF;
		int G = (c >> 8) & 0xFF;
		int B = (c >> 16) & 0xFF;
		int RR = 0;
		int GG = 0;
		int BB = 0;
		// For negative p each channel is scaled toward 0: R = 200 with p = -0.5 gives 100.
		if (p < 0) {

			RR = (int) (R * (p + 1.0f));

			GG = (int) (G * (p + 1.0f));

			BB = (int) (B * (p + 1.0f));

		} else {

			// For p of zero or more each channel moves toward 255 by fraction p: R = 200 with p =
			// 0.5 gives 200 + 55 * 0.5 = 227 after truncation, and p = 0 leaves the channel
			// unchanged.
			RR = (int) (R + (255 - R) * p);

			GG = (int) (G + (255 - G) * p);

			BB = (int) (B + (255 - B) * p);

		}
		// Channel order is swapped back and a fixed alpha of 0x66 is applied.
		return ((BB << 16) & 0xFF0000) + (((GG << 8) & 0x00FF00) + (RR & 0x0000FF)) + 0x66000000;

	}

	/**
	 * Same normalisation as sin, so cos(-60) becomes index 300 and returns 8192.
	 */
	public static int cos(int angle) {
		angle = angle % 360;
		if (angle < 0) {
			angle = 360 + angle;
		}
		return cosTable[angle];
	}

	/**
	 * Returns a value from min up to but not including max, so max must be greater than min. With
	 * min 5 and max 8 the remainder is 0, 1 or 2, giving 5 to 7.
	 */
	public static int randomInRange(int min, int max) {
		return Math.abs(Math.abs(random.nextInt()) % (max - min)) + min;
	}

	/**
	 * Gives the direction from (x1, y1) to (x2, y2) in whole degrees, with the same convention as
	 * the sin and cos tables.
	 */
	public static int angleDegrees(int x1, int y1, int x2, int y2) {
		// atan2 is called with dx first and dy second, and the whole expression reduces to 90
		// minus that angle, which is the usual angle of dy over dx. (0,0) to (10,0) gives 0, to
		// (0,10) gives 90, to (-10,0) gives 180, and to (0,-10) gives -90, which the next step
		// turns into 270.
		double slopeAngle = 360 - (180 + Math.toDegrees(Math.atan2(x2 - x1, y2 - y1) + Math.PI / 2));
		if (slopeAngle < 0) {
			slopeAngle = slopeAngle + 360;
		}
		// The cast truncates toward zero, so 44.9 degrees becomes 44; the result can index the
		// 360-entry tables through sin and cos.
		return (int) (slopeAngle);
	}

	/**
	 * All edges count as inside: a point exactly at xRect + width or yRect + height returns true.
	 */
	public static boolean pointInRect(int xRect, int yRect, int width, int height, int xPoint, int yPoint) {

		int xLeft = xRect;
		int xRight = xRect + width;
		int yUp = yRect;
		int yDown = yRect + height;
		if (xPoint >= xLeft && xPoint <= xRight && yPoint >= yUp && yPoint <= yDown) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Deleting first means any failure in removal is swallowed by deleteRecord before the new
	 * bytes are stored under the same key.
	 */
	public static void saveRecord(String RECORD_STRING, byte[] bytes) {

		deleteRecord(RECORD_STRING);
		GlobalStorage.getInstance().put(RECORD_STRING, bytes);

	}

	/**
	 * Every exception from the removal is caught and ignored, so callers never learn whether a key
	 * was removed.
	 */
	public static void deleteRecord(String str) {

		try {
			GlobalStorage.getInstance().remove(str);
		} catch (Exception e) {

		}
	}

	/**
	 * The stored object is cast to byte[], so a value of another type under this key raises
	 * ClassCastException.
	 */
	public static byte[] loadRecord(String RECORD_STRING) {
		return (byte[]) GlobalStorage.getInstance().get(RECORD_STRING);
	}

	/**
	 * Boxes that only touch count as intersecting: (0,0,10,10) and (10,0,5,5) share the edge x =
	 * 10 and return true.
	 */
	public static boolean rectsIntersect(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
		if (x1 <= x2 + w2 && x1 + w1 >= x2 && y1 <= y2 + h2 && y1 + h1 >= y2) {
			return true;
		}
		return false;
	}

	/**
	 * Direction 0 mirrors top to bottom and direction 1 mirrors left to right. Any other value
	 * returns the same Bitmap instance, so callers cannot rely on getting a new object.
	 */
	public static Bitmap flipBitmap(Bitmap bitmap, byte direction) {

		Matrix matrix = new Matrix();
		if (direction == 0) {
			matrix.preScale(1, -1);
		} else if (direction == 1) {
			matrix.preScale(-1, 1);
		} else {
			return bitmap;
		}
		// createBitmap applies the negative scale with filtering enabled and places the mirrored
		// result at the origin of a new bitmap of the same size.
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return bitmap;
	}

	/**
	 * Both strings are lowercased with the default locale before comparing, and a null argument
	 * throws NullPointerException.
	 */
	public static boolean equalsIgnoreCase(String a, String b) {
		return a.toLowerCase().equals(b.toLowerCase());
	}

	/**
	 * Android sizes the result to the rotated bounding box, so a 100 by 100 bitmap rotated by 45
	 * degrees comes back at roughly 141 by 141, while multiples of 90 keep or swap the dimensions.
	 */
	public static Bitmap rotateBitmap(Bitmap bitmap, int angle) {

		Matrix matrix = new Matrix();
		matrix.setRotate(angle, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return bitmap;
	}

	/**
	 * Scales with filtering enabled. It returns the input instance unchanged when it already has
	 * the target size or is a single pixel, so a 1 by 1 bitmap is never enlarged.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int targetWidth, int targetHeight) {

		float scaleX = targetWidth / (float) bitmap.getWidth();
		float scaleY = targetHeight / (float) bitmap.getHeight();
		if (scaleX == 1 && scaleY == 1) {
			return bitmap;
		}
		if (bitmap.getWidth() == 1 && bitmap.getHeight() == 1) {
			return bitmap;
		}
		bitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
		return bitmap;
	}

	/**
	 * Integer maths truncates, so 33 percent of 250 is 8250 / 100 = 82; a large vborder times
	 * lookup can overflow int.
	 */
	public static int getPercentValue(int vborder, int lookup) {
		return vborder * lookup / 100;
	}

	/**
	 * Integer percent of vcurrent relative to vborder, so 30 of 120 gives 25; a vborder of zero
	 * throws ArithmeticException.
	 */
	public static int getPercentOfTotal(int vborder, int vcurrent) {
		return vcurrent * 100 / vborder;
	}

	// Increases or decreases value by the given percentage.
	public static int applyPercent(int value, int percent) {
		// For a negative percent the magnitude is subtracted: value 200 with percent -25 gives 200
		// - 50 = 150.
		if (percent < 0) {
			return value - Math.abs(percent) * Math.abs(value) / 100;
		}
		// For zero or positive percent: value 200 with percent 25 gives 50 + 200 = 250, and
		// percent 0 returns value unchanged.
		return value * percent / 100 + value;
	}

	// Sign tells on which side of the line (x0,y0)-(x1,y1) the point lies.
	public static int lineSide(int x0, int y0, int x1, int y1, int px, int py) {
		// A 2D cross product whose zero result means the point is on the infinite line. For the
		// line (0,0) to (10,0), the point (5,5) gives -50 and (5,-5) gives +50.
		int lineSideEqn = ((y1 - y0) * px) + ((x0 - x1) * py) + ((x1 * y0) - (x0 * y1));
		return lineSideEqn;
	}

	/**
	 * Tests whether the segment from (x0, y0) to (x1, y1) touches the rectangle, edges included. A
	 * quick box rejection runs first, then a corner test against the infinite line.
	 */
	public static boolean lineIntersectsRect(int x0, int y0, int x1, int y1, int rectX, int rectY, int rectWidth, int rectHeight) {
		int rectXEnd = rectX + rectWidth;
		int rectYEnd = rectY + rectHeight;
		boolean noIntersection = false;
		// Each branch rejects when both endpoints lie beyond the same rectangle edge, which the
		// corner test alone could miss when the infinite line crosses the rectangle but the
		// segment stops short.
		if (x0 > rectXEnd && x1 > rectXEnd) {
			noIntersection = true;
		} else if (x0 < rectX && x1 < rectX) {
			noIntersection = true;
		} else if (y0 > rectYEnd && y1 > rectYEnd) {
			noIntersection = true;
		} else if (y0 < rectY && y1 < rectY) {
			noIntersection = true;
		} else {
			// Checks whether all four corners lie strictly on one side of the line. For the
			// segment (0,0) to (10,10) and the rectangle (2,6,2,2), the corners give -40, -20, -60
			// and -40, all negative, so there is no intersection. A corner exactly on the line
			// (zero) counts as touching.
			int ls1 = lineSide(x0, y0, x1, y1, rectX, rectY);
			int ls2 = lineSide(x0, y0, x1, y1, rectX + rectWidth, rectY);
			int ls3 = lineSide(x0, y0, x1, y1, rectX, rectY + rectHeight);
			int ls4 = lineSide(x0, y0, x1, y1, rectX + rectWidth, rectY + rectHeight);
			if ((ls1 < 0 && ls2 < 0 && ls3 < 0 && ls4 < 0) || (ls1 > 0 && ls2 > 0 && ls3 > 0 && ls4 > 0)) {
				noIntersection = true;
			} 
		}
		return !noIntersection;
	}


	/**
	 * Unlike scaleBitmap, this always goes through createBitmap with a scale matrix and filter set
	 * to false, so pixels are sampled without smoothing. The output size comes from the source
	 * size times the scale, which lands on or near the target.
	 */
	public static Bitmap scaleBitmapExact(Bitmap bitmap, int targetWidth, int targetHeight) {

		float posScaleX = 1, posScaleY = 1;
		int x = 0;
		int y = 0;

		int ogImageWidth = bitmap.getWidth();
		int ogImageHeight = bitmap.getHeight();

		Matrix matrix = new Matrix();

		posScaleX = targetWidth / (float) ogImageWidth;
		posScaleY = targetHeight / (float) ogImageHeight;

		matrix.postScale(posScaleX, posScaleY);

		bitmap = Bitmap.createBitmap(bitmap, x, y, ogImageWidth, ogImageHeight, matrix, false);

		return bitmap;
	}

	/**
	 * Draws the bitmap at size targetWidth by targetHeight, centred on the point (anchor,
	 * cordinates), without creating a scaled copy.
	 */
	public static void drawScaledBitmap(Canvas canvas, Paint paint, Bitmap bitmap, float targetWidth, float targetHeight, float anchor, int cordinates) {

		// Multiplying by 100 and then dividing by 100 gives the same ratio as targetWidth over the
		// bitmap width, up to float rounding.
		float scaleX = (targetWidth * 100) / (float) bitmap.getWidth();
		scaleX = scaleX / 100.0f;
		float scaleY = (targetHeight * 100) / (float) bitmap.getHeight();
		scaleY = scaleY / 100.0f;

		canvas.save();
		// deltaX and deltaY are half the scaled size, so the top-left of the draw sits half a
		// target size left of and above the centre. When a scaled half rounds to 0 or below, the
		// full unscaled size is used instead.
		int deltaX = (int) (bitmap.getWidth() * scaleX) >> 1;
		int deltaY = (int) (bitmap.getHeight() * scaleY) >> 1;
		if (deltaX <= 0) {
			deltaX = bitmap.getWidth();
		}
		if (deltaY <= 0) {
			deltaY = bitmap.getHeight();
		}
		// The pivot equals the draw origin, so the bitmap's top-left stays fixed and it grows
		// right and down by the scale. A 40 by 20 bitmap with target 80 by 40 has scale 2, offsets
		// 40 and 20, and ends up centred on the given point.
		canvas.scale(scaleX, scaleY, anchor - deltaX, cordinates - deltaY);
		canvas.drawBitmap(bitmap, anchor - deltaX, cordinates - deltaY, paint);
		// Restoring undoes the scale so later draws on the same canvas are unaffected; save and
		// restore must stay paired.
		canvas.restore();

	}

	/**
	 * Draws the bitmap with its centre at (x, y), rotated by angle degrees about that centre. It
	 * uses the shared static matrix, so the reset at the start is needed to clear the previous
	 * call's transform.
	 */
	public static void drawRotatedBitmap(Canvas gc, Bitmap bitmapImage, int angle, int x, int y) {

		matrix.reset();

		int shiftX = x - (bitmapImage.getWidth() / 2);
		int shiftY = y - (bitmapImage.getHeight() / 2);
		matrix.postTranslate(shiftX, shiftY);
		// The pivot works out to (x, y) because shiftX plus half the width undoes the earlier
		// shift; translating first and rotating second keeps the rotation about the bitmap's
		// centre.
		matrix.postRotate(angle, shiftX + (bitmapImage.getWidth() >> 1), shiftY + (bitmapImage.getHeight() >> 1));

		gc.drawBitmap(bitmapImage, matrix, null);

	}

	/**
	 * Draws the red image as the full background and then the green image clipped to val over max
	 * of its width. This call also forces the caller's paint to full opacity.
	 */
	public static void drawSecondaryBar(Canvas g, int xCenter, int yCenter, int width, int height, int val, int max, Paint paint) {

		paint.setAlpha(255);

		// Puts the bar's left edge one pixel right of xCenter minus half the width, and its top
		// one green-image height plus one pixel above yCenter - height.
		int xLoc = (xCenter - (width >> 1)) + 1;
		int yLoc = yCenter - height - GameSettings.healthBarGreenImage.getHeight() - 1;

		g.drawBitmap(GameSettings.healthBarRedImage.getBitmap(), xLoc, yLoc, paint);
		// Integer maths: a green width of 50 with val 30 and max 60 gives 25 pixels; a max of zero
		// throws ArithmeticException, and val above max only widens the clip past the image.
		int filledBarWidth = (GameSettings.healthBarGreenImage.getWidth() * val) / max;

		// The clip is wrapped in save and restore so it does not limit later drawing on the
		// canvas.
		g.save();
		g.clipRect(xLoc, yLoc, xLoc + filledBarWidth, yLoc + GameSettings.healthBarGreenImage.getHeight());
		g.drawBitmap(GameSettings.healthBarGreenImage.getBitmap(), xLoc, yLoc, paint);
		g.restore();

	}

	/**
	 * Same layout as drawSecondaryBar, but the fill uses the blue image and the paint's alpha is
	 * left as the caller set it. The vertical position still uses the green image's height while
	 * the clip uses the blue one.
	 */
	public static void drawPrimaryBar(Canvas g, int xCenter, int yCenter, int width, int height, int val, int max, Paint paint) {

		int xLoc = (xCenter - (width >> 1)) + 1;
		int yLoc = yCenter - height - GameSettings.healthBarGreenImage.getHeight() - 1;
		g.drawBitmap(GameSettings.healthBarRedImage.getBitmap(), xLoc, yLoc, paint);
		int filledBarWidth = (GameSettings.healthBarBlueImage.getWidth() * val) / max;
		g.save();
		g.clipRect(xLoc, yLoc, xLoc + filledBarWidth, yLoc + GameSettings.healthBarBlueImage.getHeight());
		g.drawBitmap(GameSettings.healthBarBlueImage.getBitmap(), xLoc, yLoc, paint);
		g.restore();
	}

}
