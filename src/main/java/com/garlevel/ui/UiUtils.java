/*
 * Static helpers for a tree of Control and ContainerControl objects, in three groups. The first
 * group decodes a binary screen description from a ByteArrayInputStream: little-endian integers,
 * sign-magnitude values, and optional values marked by a leading flag byte. loadScreen writes the
 * screen sizes into the static ScreenConfig fields, decodes the root ScrollContainer through
 * ObjectFactory, scales and resets it, then lays it out with initScreen. The second group measures
 * and places controls by walking parent links and child lists, including hit tests that rotate a
 * control's corners before a point-in-polygon check. Several readers and hitTestRotated reuse
 * static scratch arrays, so calls that use them should not overlap.
 */
package com.garlevel.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.graphics.CanvasUtil;
import com.garlevel.layout.AnchorLayout;
import com.garlevel.layout.CachedLayout;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class UiUtils {
	
	/**
	 * Returns how much larger the design width is than the screen width, as a percentage of the
	 * screen width, truncated toward zero. For example, design 480 and screen 320 give (160 * 100)
	 * / 320 = 50, and design 240 and screen 320 give -25. A screenWidth of 0 throws
	 * ArithmeticException, so loadScreen must have stored real sizes first.
	 */
	public static int getXScalePercent() {
		int p = ((ScreenConfig.designWidth - ScreenConfig.screenWidth) * 100) / ScreenConfig.screenWidth;
		return p;
	}
	
	/**
	 * Entries 0 and 180 are never assigned and keep Java's default 0, which matches sine at those
	 * angles.
	 */
	private static int sin[] = new int[360];
	/**
	 * Entries 90 and 270 are never assigned and keep the default 0.
	 */
	private static int cos[] = new int[360];
	static {
		// sine and cosine lookup tables, one entry per degree, scaled by 1 << 14
		sin[1] = 286;
		sin[2] = 572;
		sin[3] = 857;
		sin[4] = 1143;
		sin[5] = 1428;
		sin[6] = 1713;
		sin[7] = 1997;
		sin[8] = 2280;
		sin[9] = 2563;
		sin[10] = 2845;
		sin[11] = 3126;
		sin[12] = 3406;
		sin[13] = 3686;
		sin[14] = 3964;
		sin[15] = 4240;
		sin[16] = 4516;
		sin[17] = 4790;
		sin[18] = 5063;
		sin[19] = 5334;
		sin[20] = 5604;
		sin[21] = 5872;
		sin[22] = 6138;
		sin[23] = 6402;
		sin[24] = 6664;
		sin[25] = 6924;
		sin[26] = 7182;
		sin[27] = 7438;
		sin[28] = 7692;
		sin[29] = 7943;
		sin[30] = 8193;
		sin[31] = 8438;
		sin[32] = 8682;
		sin[33] = 8923;
		sin[34] = 9162;
		sin[35] = 9397;
		sin[36] = 9630;
		sin[37] = 9860;
		sin[38] = 10087;
		sin[39] = 10311;
		sin[40] = 10531;
		sin[41] = 10749;
		sin[42] = 10963;
		sin[43] = 11174;
		sin[44] = 11381;
		sin[45] = 11585;
		sin[46] = 11786;
		sin[47] = 11982;
		sin[48] = 12176;
		sin[49] = 12365;
		sin[50] = 12551;
		sin[51] = 12733;
		sin[52] = 12911;
		sin[53] = 13085;
		sin[54] = 13255;
		sin[55] = 13421;
		sin[56] = 13583;
		sin[57] = 13741;
		sin[58] = 13894;
		sin[59] = 14044;
		sin[60] = 14189;
		sin[61] = 14330;
		sin[62] = 14466;
		sin[63] = 14598;
		sin[64] = 14726;
		sin[65] = 14849;
		sin[66] = 14968;
		sin[67] = 15082;
		sin[68] = 15191;
		sin[69] = 15296;
		sin[70] = 15396;
		sin[71] = 15491;
		sin[72] = 15582;
		sin[73] = 15668;
		sin[74] = 15749;
		sin[75] = 15826;
		sin[76] = 15897;
		sin[77] = 15964;
		sin[78] = 16026;
		sin[79] = 16083;
		sin[80] = 16135;
		sin[81] = 16182;
		sin[82] = 16225;
		sin[83] = 16262;
		sin[84] = 16294;
		sin[85] = 16322;
		sin[86] = 16344;
		sin[87] = 16362;
		sin[88] = 16374;
		sin[89] = 16382;
		sin[90] = 16384;
		sin[91] = 16382;
		sin[92] = 16374;
		sin[93] = 16362;
		sin[94] = 16344;
		sin[95] = 16322;
		sin[96] = 16294;
		sin[97] = 16262;
		sin[98] = 16225;
		sin[99] = 16182;
		sin[100] = 16135;
		sin[101] = 16083;
		sin[102] = 16026;
		sin[103] = 15964;
		sin[104] = 15897;
		sin[105] = 15826;
		sin[106] = 15749;
		sin[107] = 15668;
		sin[108] = 15582;
		sin[109] = 15491;
		sin[110] = 15396;
		sin[111] = 15296;
		sin[112] = 15191;
		sin[113] = 15082;
		sin[114] = 14968;
		sin[115] = 14849;
		sin[116] = 14726;
		sin[117] = 14598;
		sin[118] = 14466;
		sin[119] = 14330;
		sin[120] = 14189;
		sin[121] = 14044;
		sin[122] = 13894;
		sin[123] = 13741;
		sin[124] = 13583;
		sin[125] = 13421;
		sin[126] = 13255;
		sin[127] = 13085;
		sin[128] = 12911;
		sin[129] = 12733;
		sin[130] = 12551;
		sin[131] = 12365;
		sin[132] = 12176;
		sin[133] = 11982;
		sin[134] = 11786;
		sin[135] = 11585;
		sin[136] = 11381;
		sin[137] = 11174;
		sin[138] = 10963;
		sin[139] = 10749;
		sin[140] = 10531;
		sin[141] = 10311;
		sin[142] = 10087;
		sin[143] = 9860;
		sin[144] = 9630;
		sin[145] = 9397;
		sin[146] = 9162;
		sin[147] = 8923;
		sin[148] = 8682;
		sin[149] = 8438;
		sin[150] = 8193;
		sin[151] = 7943;
		sin[152] = 7692;
		sin[153] = 7438;
		sin[154] = 7182;
		sin[155] = 6924;
		sin[156] = 6664;
		sin[157] = 6402;
		sin[158] = 6138;
		sin[159] = 5872;
		sin[160] = 5604;
		sin[161] = 5334;
		sin[162] = 5063;
		sin[163] = 4790;
		sin[164] = 4516;
		sin[165] = 4240;
		sin[166] = 3964;
		sin[167] = 3686;
		sin[168] = 3406;
		sin[169] = 3126;
		sin[170] = 2845;
		sin[171] = 2563;
		sin[172] = 2280;
		sin[173] = 1997;
		sin[174] = 1713;
		sin[175] = 1428;
		sin[176] = 1143;
		sin[177] = 857;
		sin[178] = 572;
		sin[179] = 286;
		sin[181] = -285;
		sin[182] = -571;
		sin[183] = -857;
		sin[184] = -1142;
		sin[185] = -1427;
		sin[186] = -1712;
		sin[187] = -1996;
		sin[188] = -2280;
		sin[189] = -2563;
		sin[190] = -2845;
		sin[191] = -3126;
		sin[192] = -3406;
		sin[193] = -3685;
		sin[194] = -3963;
		sin[195] = -4240;
		sin[196] = -4516;
		sin[197] = -4790;
		sin[198] = -5062;
		sin[199] = -5334;
		sin[200] = -5603;
		sin[201] = -5871;
		sin[202] = -6137;
		sin[203] = -6401;
		sin[204] = -6663;
		sin[205] = -6924;
		sin[206] = -7182;
		sin[207] = -7438;
		sin[208] = -7691;
		sin[209] = -7943;
		sin[210] = -8192;
		sin[211] = -8438;
		sin[212] = -8682;
		sin[213] = -8923;
		sin[214] = -9161;
		sin[215] = -9397;
		sin[216] = -9630;
		sin[217] = -9860;
		sin[218] = -10086;
		sin[219] = -10310;
		sin[220] = -10531;
		sin[221] = -10748;
		sin[222] = -10963;
		sin[223] = -11173;
		sin[224] = -11381;
		sin[225] = -11585;
		sin[226] = -11785;
		sin[227] = -11982;
		sin[228] = -12175;
		sin[229] = -12365;
		sin[230] = -12550;
		sin[231] = -12732;
		sin[232] = -12910;
		sin[233] = -13084;
		sin[234] = -13254;
		sin[235] = -13420;
		sin[236] = -13582;
		sin[237] = -13740;
		sin[238] = -13894;
		sin[239] = -14043;
		sin[240] = -14188;
		sin[241] = -14329;
		sin[242] = -14466;
		sin[243] = -14598;
		sin[244] = -14725;
		sin[245] = -14848;
		sin[246] = -14967;
		sin[247] = -15081;
		sin[248] = -15190;
		sin[249] = -15295;
		sin[250] = -15395;
		sin[251] = -15491;
		sin[252] = -15582;
		sin[253] = -15668;
		sin[254] = -15749;
		sin[255] = -15825;
		sin[256] = -15897;
		sin[257] = -15964;
		sin[258] = -16025;
		sin[259] = -16082;
		sin[260] = -16135;
		sin[261] = -16182;
		sin[262] = -16224;
		sin[263] = -16261;
		sin[264] = -16294;
		sin[265] = -16321;
		sin[266] = -16344;
		sin[267] = -16361;
		sin[268] = -16374;
		sin[269] = -16381;
		sin[270] = -16384;
		sin[271] = -16381;
		sin[272] = -16374;
		sin[273] = -16361;
		sin[274] = -16344;
		sin[275] = -16321;
		sin[276] = -16294;
		sin[277] = -16261;
		sin[278] = -16224;
		sin[279] = -16182;
		sin[280] = -16135;
		sin[281] = -16082;
		sin[282] = -16025;
		sin[283] = -15964;
		sin[284] = -15897;
		sin[285] = -15825;
		sin[286] = -15749;
		sin[287] = -15668;
		sin[288] = -15582;
		sin[289] = -15491;
		sin[290] = -15395;
		sin[291] = -15295;
		sin[292] = -15190;
		sin[293] = -15081;
		sin[294] = -14967;
		sin[295] = -14848;
		sin[296] = -14725;
		sin[297] = -14598;
		sin[298] = -14466;
		sin[299] = -14329;
		sin[300] = -14188;
		sin[301] = -14043;
		sin[302] = -13894;
		sin[303] = -13740;
		sin[304] = -13582;
		sin[305] = -13420;
		sin[306] = -13254;
		sin[307] = -13084;
		sin[308] = -12910;
		sin[309] = -12732;
		sin[310] = -12550;
		sin[311] = -12365;
		sin[312] = -12175;
		sin[313] = -11982;
		sin[314] = -11785;
		sin[315] = -11585;
		sin[316] = -11381;
		sin[317] = -11173;
		sin[318] = -10963;
		sin[319] = -10748;
		sin[320] = -10531;
		sin[321] = -10310;
		sin[322] = -10086;
		sin[323] = -9860;
		sin[324] = -9630;
		sin[325] = -9397;
		sin[326] = -9161;
		sin[327] = -8923;
		sin[328] = -8682;
		sin[329] = -8438;
		sin[330] = -8192;
		sin[331] = -7943;
		sin[332] = -7691;
		sin[333] = -7438;
		sin[334] = -7182;
		sin[335] = -6924;
		sin[336] = -6663;
		sin[337] = -6401;
		sin[338] = -6137;
		sin[339] = -5871;
		sin[340] = -5603;
		sin[341] = -5334;
		sin[342] = -5062;
		sin[343] = -4790;
		sin[344] = -4516;
		sin[345] = -4240;
		sin[346] = -3963;
		sin[347] = -3685;
		sin[348] = -3406;
		sin[349] = -3126;
		sin[350] = -2845;
		sin[351] = -2563;
		sin[352] = -2280;
		sin[353] = -1996;
		sin[354] = -1712;
		sin[355] = -1427;
		sin[356] = -1142;
		sin[357] = -857;
		sin[358] = -571;
		sin[359] = -285;

		cos[0] = 16384;
		cos[1] = 16382;
		cos[2] = 16374;
		cos[3] = 16362;
		cos[4] = 16344;
		cos[5] = 16322;
		cos[6] = 16294;
		cos[7] = 16262;
		cos[8] = 16225;
		cos[9] = 16182;
		cos[10] = 16135;
		cos[11] = 16083;
		cos[12] = 16026;
		cos[13] = 15964;
		cos[14] = 15897;
		cos[15] = 15826;
		cos[16] = 15749;
		cos[17] = 15668;
		cos[18] = 15582;
		cos[19] = 15491;
		cos[20] = 15396;
		cos[21] = 15296;
		cos[22] = 15191;
		cos[23] = 15082;
		cos[24] = 14968;
		cos[25] = 14849;
		cos[26] = 14726;
		cos[27] = 14598;
		cos[28] = 14466;
		cos[29] = 14330;
		cos[30] = 14189;
		cos[31] = 14044;
		cos[32] = 13894;
		cos[33] = 13741;
		cos[34] = 13583;
		cos[35] = 13421;
		cos[36] = 13255;
		cos[37] = 13085;
		cos[38] = 12911;
		cos[39] = 12733;
		cos[40] = 12551;
		cos[41] = 12365;
		cos[42] = 12176;
		cos[43] = 11982;
		cos[44] = 11786;
		cos[45] = 11585;
		cos[46] = 11381;
		cos[47] = 11174;
		cos[48] = 10963;
		cos[49] = 10749;
		cos[50] = 10531;
		cos[51] = 10311;
		cos[52] = 10087;
		cos[53] = 9860;
		cos[54] = 9630;
		cos[55] = 9397;
		cos[56] = 9162;
		cos[57] = 8923;
		cos[58] = 8682;
		cos[59] = 8438;
		cos[60] = 8192;
		cos[61] = 7943;
		cos[62] = 7692;
		cos[63] = 7438;
		cos[64] = 7182;
		cos[65] = 6924;
		cos[66] = 6664;
		cos[67] = 6402;
		cos[68] = 6138;
		cos[69] = 5872;
		cos[70] = 5604;
		cos[71] = 5334;
		cos[72] = 5063;
		cos[73] = 4790;
		cos[74] = 4516;
		cos[75] = 4240;
		cos[76] = 3964;
		cos[77] = 3686;
		cos[78] = 3406;
		cos[79] = 3126;
		cos[80] = 2845;
		cos[81] = 2563;
		cos[82] = 2280;
		cos[83] = 1997;
		cos[84] = 1713;
		cos[85] = 1428;
		cos[86] = 1143;
		cos[87] = 857;
		cos[88] = 572;
		cos[89] = 286;
		cos[91] = -285;
		cos[92] = -571;
		cos[93] = -857;
		cos[94] = -1142;
		cos[95] = -1427;
		cos[96] = -1712;
		cos[97] = -1996;
		cos[98] = -2280;
		cos[99] = -2563;
		cos[100] = -2845;
		cos[101] = -3126;
		cos[102] = -3406;
		cos[103] = -3685;
		cos[104] = -3963;
		cos[105] = -4240;
		cos[106] = -4516;
		cos[107] = -4790;
		cos[108] = -5062;
		cos[109] = -5334;
		cos[110] = -5603;
		cos[111] = -5871;
		cos[112] = -6137;
		cos[113] = -6401;
		cos[114] = -6663;
		cos[115] = -6924;
		cos[116] = -7182;
		cos[117] = -7438;
		cos[118] = -7691;
		cos[119] = -7943;
		cos[120] = -8191;
		cos[121] = -8438;
		cos[122] = -8682;
		cos[123] = -8923;
		cos[124] = -9161;
		cos[125] = -9397;
		cos[126] = -9630;
		cos[127] = -9860;
		cos[128] = -10086;
		cos[129] = -10310;
		cos[130] = -10531;
		cos[131] = -10748;
		cos[132] = -10963;
		cos[133] = -11173;
		cos[134] = -11381;
		cos[135] = -11585;
		cos[136] = -11785;
		cos[137] = -11982;
		cos[138] = -12175;
		cos[139] = -12365;
		cos[140] = -12550;
		cos[141] = -12732;
		cos[142] = -12910;
		cos[143] = -13084;
		cos[144] = -13254;
		cos[145] = -13420;
		cos[146] = -13582;
		cos[147] = -13740;
		cos[148] = -13894;
		cos[149] = -14043;
		cos[150] = -14188;
		cos[151] = -14329;
		cos[152] = -14466;
		cos[153] = -14598;
		cos[154] = -14725;
		cos[155] = -14848;
		cos[156] = -14967;
		cos[157] = -15081;
		cos[158] = -15190;
		cos[159] = -15295;
		cos[160] = -15395;
		cos[161] = -15491;
		cos[162] = -15582;
		cos[163] = -15668;
		cos[164] = -15749;
		cos[165] = -15825;
		cos[166] = -15897;
		cos[167] = -15964;
		cos[168] = -16025;
		cos[169] = -16082;
		cos[170] = -16135;
		cos[171] = -16182;
		cos[172] = -16224;
		cos[173] = -16261;
		cos[174] = -16294;
		cos[175] = -16321;
		cos[176] = -16344;
		cos[177] = -16361;
		cos[178] = -16374;
		cos[179] = -16381;
		cos[180] = -16384;
		cos[181] = -16381;
		cos[182] = -16374;
		cos[183] = -16361;
		cos[184] = -16344;
		cos[185] = -16321;
		cos[186] = -16294;
		cos[187] = -16261;
		cos[188] = -16224;
		cos[189] = -16182;
		cos[190] = -16135;
		cos[191] = -16082;
		cos[192] = -16025;
		cos[193] = -15964;
		cos[194] = -15897;
		cos[195] = -15825;
		cos[196] = -15749;
		cos[197] = -15668;
		cos[198] = -15582;
		cos[199] = -15491;
		cos[200] = -15395;
		cos[201] = -15295;
		cos[202] = -15190;
		cos[203] = -15081;
		cos[204] = -14967;
		cos[205] = -14848;
		cos[206] = -14725;
		cos[207] = -14598;
		cos[208] = -14466;
		cos[209] = -14329;
		cos[210] = -14188;
		cos[211] = -14043;
		cos[212] = -13894;
		cos[213] = -13740;
		cos[214] = -13582;
		cos[215] = -13420;
		cos[216] = -13254;
		cos[217] = -13084;
		cos[218] = -12910;
		cos[219] = -12732;
		cos[220] = -12550;
		cos[221] = -12365;
		cos[222] = -12175;
		cos[223] = -11982;
		cos[224] = -11785;
		cos[225] = -11585;
		cos[226] = -11381;
		cos[227] = -11173;
		cos[228] = -10963;
		cos[229] = -10748;
		cos[230] = -10531;
		cos[231] = -10310;
		cos[232] = -10086;
		cos[233] = -9860;
		cos[234] = -9630;
		cos[235] = -9397;
		cos[236] = -9161;
		cos[237] = -8923;
		cos[238] = -8682;
		cos[239] = -8438;
		cos[240] = -8192;
		cos[241] = -7943;
		cos[242] = -7691;
		cos[243] = -7438;
		cos[244] = -7182;
		cos[245] = -6924;
		cos[246] = -6663;
		cos[247] = -6401;
		cos[248] = -6137;
		cos[249] = -5871;
		cos[250] = -5603;
		cos[251] = -5334;
		cos[252] = -5062;
		cos[253] = -4790;
		cos[254] = -4516;
		cos[255] = -4240;
		cos[256] = -3963;
		cos[257] = -3685;
		cos[258] = -3406;
		cos[259] = -3126;
		cos[260] = -2845;
		cos[261] = -2563;
		cos[262] = -2280;
		cos[263] = -1996;
		cos[264] = -1712;
		cos[265] = -1427;
		cos[266] = -1142;
		cos[267] = -857;
		cos[268] = -571;
		cos[269] = -285;
		cos[271] = 286;
		cos[272] = 572;
		cos[273] = 857;
		cos[274] = 1143;
		cos[275] = 1428;
		cos[276] = 1713;
		cos[277] = 1997;
		cos[278] = 2280;
		cos[279] = 2563;
		cos[280] = 2845;
		cos[281] = 3126;
		cos[282] = 3406;
		cos[283] = 3686;
		cos[284] = 3964;
		cos[285] = 4240;
		cos[286] = 4516;
		cos[287] = 4790;
		cos[288] = 5063;
		cos[289] = 5334;
		cos[290] = 5604;
		cos[291] = 5872;
		cos[292] = 6138;
		cos[293] = 6402;
		cos[294] = 6664;
		cos[295] = 6924;
		cos[296] = 7182;
		cos[297] = 7438;
		cos[298] = 7692;
		cos[299] = 7943;
		cos[300] = 8192;
		cos[301] = 8438;
		cos[302] = 8682;
		cos[303] = 8923;
		cos[304] = 9162;
		cos[305] = 9397;
		cos[306] = 9630;
		cos[307] = 9860;
		cos[308] = 10087;
		cos[309] = 10311;
		cos[310] = 10531;
		cos[311] = 10749;
		cos[312] = 10963;
		cos[313] = 11174;
		cos[314] = 11381;
		cos[315] = 11585;
		cos[316] = 11786;
		cos[317] = 11982;
		cos[318] = 12176;
		cos[319] = 12365;
		cos[320] = 12551;
		cos[321] = 12733;
		cos[322] = 12911;
		cos[323] = 13085;
		cos[324] = 13255;
		cos[325] = 13421;
		cos[326] = 13583;
		cos[327] = 13741;
		cos[328] = 13894;
		cos[329] = 14044;
		cos[330] = 14189;
		cos[331] = 14330;
		cos[332] = 14466;
		cos[333] = 14598;
		cos[334] = 14726;
		cos[335] = 14849;
		cos[336] = 14968;
		cos[337] = 15082;
		cos[338] = 15191;
		cos[339] = 15296;
		cos[340] = 15396;
		cos[341] = 15491;
		cos[342] = 15582;
		cos[343] = 15668;
		cos[344] = 15749;
		cos[345] = 15826;
		cos[346] = 15897;
		cos[347] = 15964;
		cos[348] = 16026;
		cos[349] = 16083;
		cos[350] = 16135;
		cos[351] = 16182;
		cos[352] = 16225;
		cos[353] = 16262;
		cos[354] = 16294;
		cos[355] = 16322;
		cos[356] = 16344;
		cos[357] = 16362;
		cos[358] = 16374;
		cos[359] = 16382;
	}

	/**
	 * Java's % keeps the dividend's sign, so -30 stays -30 and the loop turns it into 330. 725
	 * becomes 5 without looping. After the loop the index is always within 0..359.
	 */
	public static int getSin(int degree) {
		degree %= 360;
		while (degree < 0) {
			degree = 360 + degree;
		}
		return sin[degree];
	}

	/**
	 * Scales the magnitude and then restores the sign, so positive and negative inputs truncate
	 * the same way toward zero. For example, value -200 with percent 50 gives 200 + 100 = 300,
	 * returned as -300. A negative percent shrinks the value: 200 with -25 gives 150.
	 */
	public static int applyPercent(int value, int percent) {
		boolean sign = value >= 0;
		int absValue = Math.abs(value);
		int adjustedValue = absValue + (absValue * percent / 100);

		if (!sign)
			adjustedValue = -adjustedValue;

		return adjustedValue;
	}

	public static int getBitmapWidth(Bitmap bitmap) {
		return bitmap.getWidth();
	}

	/**
	 * Despite its name, this measures along the vertical axis: heights, Y offsets and top/bottom
	 * padding. A container whose height mode is nonzero reports its own height. Otherwise, with a
	 * CachedLayout or no handler, it takes the largest bottom edge among the children. Any other
	 * handler supplies the preferred height. Padding is then added. For example, child bottoms at
	 * 40 and 90 with padding 5 and 5 give 100.
	 */
	public static int computeContentWidth(ContainerControl container) {
		int height = 0;
		
		if (container.getHeightMode() != 0) {
			height = container.getHeight();
		}
		else {
			if (container.getLayoutHandler() instanceof CachedLayout || container.getLayoutHandler() == null) {
				// Integer.MIN_VALUE marks that no child has been measured yet. It stays that way
				// when the container has no children or every child is skipped.
				int end = Integer.MIN_VALUE;
				
				for (int i = 0; i < container.getChildCount(); i++) {
					Control child = container.getChild(i);
					
					// Children with explicit height -2 or with isKeepAlive set take no part in the
					// extent.
					if (child.getExplicitHeight() == -2 || child.isKeepAlive()) {
						continue;
					}
					
					// A child whose decorator passes isVerticalAnchorType is measured from the
					// decorator's Y offset instead of its position. It uses its actual height when
					// its height mode is nonzero or it wraps content, and its default height
					// otherwise.
					if (child.getDecorator() != null && isVerticalAnchorType(child.getDecorator())) {
						int y = child.getDecorator().getOffsetY();
						int tmp;
						
						if (child.getHeightMode() != 0 || child.isWrapContent()) {
							tmp = y + child.getHeight();
						}
						else {
							tmp = y + child.getDefaultHeight();
						}
						
						if (end < tmp) {
							end = tmp;
						}
					}
					else if (child.getHeightMode() == 0) {
						int y = child.getPositionY();
						int tmp = y + child.getDefaultHeight();
						
						if (end < tmp) {
							end = tmp;
						}
					}
					else {
						int y = child.getPositionY();
						int tmp = y + child.getHeight();

						if (end < tmp) {
							end = tmp;
						}
					}
				}
				
				// When no child was counted, the result stays 0 and the padding is not added.
				if (end != Integer.MIN_VALUE) {
					height = end + container.getPaddingTop() + container.getPaddingBottom();
				}
			}
			else {
				int end = container.getLayoutHandler().getPreferredHeight(container);

				height = end + container.getPaddingTop() + container.getPaddingBottom();
			}
		}
		
		return height;
	}
	
	/**
	 * True only for the vertical anchor codes 5, 6 and 7. computeContentWidth uses this to decide
	 * whether a child is measured from its decorator offset.
	 */
	public static boolean isVerticalAnchorType(AnchorLayout helper) {
		return (helper.getVerticalAnchor() == 7) || (helper.getVerticalAnchor() == 5) || (helper.getVerticalAnchor() == 6);
	}
	
	/**
	 * Starts from the control's own X and adds, for each ancestor up to the root, that ancestor's
	 * X and left padding. For ancestors that are containers it subtracts their getLayoutMode
	 * value. For example, a control at 10 inside a container at 100 with padding 4 and
	 * getLayoutMode 0, which is the root, gives 114.
	 */
	public static int getAbsoluteX(Control control) {
		int abs = control.getPositionX();
		Control parent = control.getParent();
		
		while (parent != null) {
			abs += parent.getPositionX() + parent.getPaddingLeft();
			
			if (parent instanceof ContainerControl) {
				abs -= ((ContainerControl)parent).getLayoutMode();
			}
			
			parent = parent.getParent();
		}
		
		return abs;
	}
	
	/**
	 * Reads count bytes as an unsigned little-endian value, then treats the top bit of the field
	 * as a sign and the rest as the magnitude. This is sign-magnitude, not two's complement. For
	 * count 1, the byte 0x85 gives sign 0x80 and magnitude 5, returned as -5. For count 2, bytes
	 * 0x01 0x80 give 0x8001, returned as -1. Counts outside 1..4 return the unsigned value
	 * unchanged.
	 */
	public static int readSignedValue(ByteArrayInputStream in, int count) throws IOException {
		int value = readUnsignedValue(in, count);
		int sign = 0;
		
		if (count == 1) {
			sign = value & 0x80;
			value = value & 0x7F;
		}
		else if (count == 2) {
			sign = value & 0x8000;
			value = value & 0x7FFF;
		}
		else if (count == 3) {
			sign = value & 0x800000;
			value = value & 0x7FFFFF;
		}
		else if (count == 4) {
			sign = value & 0x800000;
			value = value & 0x7FFFFF;
		}
		
		if (sign > 0) {
			value = -value;
		}
		
		return value;
	}

	/**
	 * Decodes little-endian bytes. Case 2 with bytes 0x34, 0x12 gives 0x1234 = 4660. Case 3 is a
	 * 16-bit magnitude in the first two bytes, negated only when the third byte is exactly 1, so
	 * 0x05 0x00 0x01 gives -5. Case 4 fills all 32 bits, so a high fourth byte yields a negative
	 * int. Any other length returns 0.
	 */
	public static int bytesToInt(byte[] crc, int length) {
		int l = 0;
		switch (length) {
		case 1:
			l = (crc[0] & 0xFF);
			break;

		case 2:
			l = (crc[0] & 0xFF) + ((crc[1] & 0xFF) << 8);
			break;

		case 3:
			l = (crc[0] & 0xFF) + ((crc[1] & 0xFF) << 8);
			if (crc[2] == 1) {
				l *= -1;
			}
			break;

		case 4:
			l = (crc[0] & 0xFF) + ((crc[1] & 0xFF) << 8) + ((crc[2] & 0xFF) << 16) +
			        ((crc[3] & 0xFF) << 24);
			break;
		}

		return l;
	}

	/**
	 * An id of -1 is rejected with a RuntimeException before any search.
	 */
	public static Control findControlById(ContainerControl container, int id) {
		if (id == -1) {
			throw new RuntimeException("Trying to found invalid control");
		}
		
		// The search is depth-first in child order. Each child's own id is checked before its
		// subtree is entered, and the first match found ends the search. The method returns null
		// when nothing matches, so a recursive null result lets the loop continue with the next
		// sibling.
		if (container.getControlId() != id) {
			Control fControl = null;
			Control child;
			
			for (int i = 0; i < container.getChildCount(); i++){
				child = container.getChild(i);

				if (child.getControlId() == id) {
					fControl = child;
					break;
				}
				else if(child instanceof ContainerControl){
					fControl = findControlById((ContainerControl)child, id);
					if(fControl!=null)
						break;
				}
			}
			container = null;
			return fControl;			
		}
		else {
			return container;
		}
	}

	/**
	 * Overwrites the global ScreenConfig values on every call, including debugMode, which is
	 * always set to true. getXScalePercent and getYScalePercent later read these values. The first
	 * stream byte becomes ScreenConfig.scale. The next object must be a ScrollContainer, or the
	 * cast throws ClassCastException. The tree is then scaled, reset and laid out, in that order,
	 * before it is returned.
	 */
	public static ScrollContainer loadScreen(byte[] data, int screenWidth, int screenHeight, int designWidth, int designHeight, boolean smoothing) throws IOException {
		ScreenConfig.screenWidth = screenWidth;
		ScreenConfig.screenHeight = screenHeight;
		ScreenConfig.designWidth = designWidth;
		ScreenConfig.designHeight = designHeight;
		ScreenConfig.smoothing = smoothing;
		ScreenConfig.debugMode = true;
		
		ByteArrayInputStream in = new ByteArrayInputStream(data);
		
		ScreenConfig.scale = readValue(in, 1);
		
		ScrollContainer container = (ScrollContainer) ObjectFactory.readObject(in, ObjectFactory.getInstance());
		
		container.scaleToScreen();
		container.resetAll();
		
		initScreen(container);
		
		return container;
	}
	
	public static void drawBitmap(Canvas g, Bitmap bitmap, int x, int y, Paint paint) {
		CanvasUtil.drawBitmapAligned(g, bitmap, x, y, 0, paint);		
	}
	
	/**
	 * Repeats the reset and initialisation that follow decoding in loadScreen. It does not re-read
	 * data, rescale, or change ScreenConfig.
	 */
	public static void reinitScreen(ScrollContainer container) {
		container.resetAll();
		
		initScreen(container);
	}
	
	/**
	 * Lays out the tree before attaching behaviours, then resets the shared EventManager
	 * singleton. The container is marked dirty only when canChildFocus reports true for itself.
	 */
	public static void initScreen(ScrollContainer container) {
		container.onLayout();
		container.attachBehaviors();
		
		EventManager manager = EventManager.getInstance();
		manager.reset();
		
		if(container.canChildFocus(container)){
			container.markDirty();
		}
	}
	
	/**
	 * The horizontal counterpart of isVerticalAnchorType: true only for codes 5, 6 and 7.
	 * computeContentHeight uses it.
	 */
	public static boolean isHorizontalAnchorType(AnchorLayout helper) {
		return (helper.getHorizontalAnchor() == 7) || (helper.getHorizontalAnchor() == 5) || (helper.getHorizontalAnchor() == 6);
	}
	
	/**
	 * One shared buffer per field size from 1 to 4 bytes, handed out by getBuffer so that
	 * readValue allocates nothing. readOptionalSignedInt also fills byteBuf4 directly.
	 */
	private static byte[] byteBuf1 = new byte[1];
	private static byte[] byteBuf2 = new byte[2];
	private static byte[] byteBuf3 = new byte[3];
	private static byte[] byteBuf4 = new byte[4];

	/**
	 * Rotates each point in place by angle degrees about (cenX, cenY), using the standard 2D
	 * rotation matrix in doubles. Math.ceil rounds each rotated offset up toward positive infinity
	 * before the centre is added back. The point count comes from pointX, so pointY must be at
	 * least as long.
	 */
	public static void rotatePoints(int[] pointX, int[] pointY, int cenX, int cenY, int angle) {
		int size = pointX.length;
		
		double xOrg, xNew;
		double yOrg, yNew;
		double rotAngle = Math.toRadians(angle);
		
		for (int i = 0; i < size; i++) {
			xNew = pointX[i] - cenX;
			yNew = pointY[i] - cenY;
			
			xOrg = Math.ceil((xNew * Math.cos(rotAngle)) - (yNew * Math.sin(rotAngle)));
			yOrg = Math.ceil((xNew * Math.sin(rotAngle)) + (yNew * Math.cos(rotAngle)));
			
			pointX[i] = (int) xOrg + cenX;
			pointY[i] = (int) yOrg + cenY;
		}
	}
	
	/**
	 * Scratch corner arrays for hitTestRotated. Their contents are overwritten on every call.
	 */
	private static int[] xPoints = new int[4];
	private static int[] yPoints = new int[4];
	
	/**
	 * An unrotated control uses an inclusive rectangle test against its own position. A rotated
	 * one is tested in parent-relative coordinates, because abs is passed as false.
	 */
	public static boolean hitTest(Control control, int x, int y) {
		if (control.getRotation() == 0) {
			return isPointInRect(control.getPositionX(), control.getPositionY(), control.getWidth(), control.getHeight(), x, y);
		}
		else {
			return hitTestRotated(control, x, y, false);
		}
	}
	
	/**
	 * With abs set, the rectangle starts at getAbsoluteX and getAbsoluteY instead of the local
	 * position. The four corners are filled in order (top-left, top-right, bottom-right,
	 * bottom-left) so they form a simple polygon. The rotation centre uses width >> 1 and height
	 * >> 1, which truncate, so a width of 11 puts the centre 5 pixels in.
	 */
	public static boolean hitTestRotated(Control control, int x, int y, boolean abs) {
		int X;
		int Y;
		
		X = control.getPositionX();
		Y = control.getPositionY();
		
		if (abs) {
			X = getAbsoluteX(control);
			Y = getAbsoluteY(control);
		}
		
		xPoints[0] = X;
		yPoints[0] = Y;
		
		xPoints[1] = X + control.getWidth();
		yPoints[1] = Y;
		
		xPoints[2] = X + control.getWidth();
		yPoints[2] = Y + control.getHeight();
		
		xPoints[3] = X;
		yPoints[3] = Y + control.getHeight();
		
		//now rotate points
		rotatePoints(xPoints, yPoints, X + (control.getWidth() >> 1), Y + (control.getHeight() >> 1), control.getRotation());
		
		return isPointInPolygon(4, xPoints, yPoints, x, y);
	}
	
	/**
	 * Both edges are inclusive. A rect at X 0 with width 10 accepts x values from 0 through 10,
	 * which is 11 columns.
	 */
	public static boolean isPointInRect(int rectX, int rectY, int rectWidth, int rectHeight, int x, int y) {
		if ((x >= rectX) && (x <= (rectX + rectWidth))
				&& (y >= rectY) && (y <= (rectY + rectHeight))) {
			return true;
		}
		
		return false;
	}

	/**
	 * Edges are inclusive, so rectangles that only touch count as intersecting. For example,
	 * (0,0,10,10) and (10,0,5,5) return true.
	 */
	public static boolean rectsIntersect(int x0, int y0, int width0, int height0, int x1, int y1, int width1, int height1) {
		if ((x0 <= (x1 + width1)) && ((x0 + width0) >= x1) && (y0 <= (y1 + height1)) && ((y0 + height0) >= y1)) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Even-odd ray casting. For each edge from vertex j to vertex i that straddles testy, it
	 * computes where the edge crosses that row and flips c when the point lies left of the
	 * crossing. An odd number of flips means inside.
	 */
	public static boolean isPointInPolygon(int nvert, int vertx[], int verty[], int testx, int testy)
	{
	  int i, j;
	  boolean c = false;
	  for (i = 0, j = nvert-1; i < nvert; j = i++) {
	    // The half-open test (one end <= testy, the other > testy) counts a vertex shared by two
	    // edges only once. It also guarantees verty[j] != verty[i], so the division below never
	    // divides by zero.
	    if ( ((verty[i]<=testy) && (testy<verty[j])) ||
	         ((verty[j]<=testy) && (testy<verty[i])) ) {
	      // This is integer arithmetic, so the crossing X is truncated toward zero before the
	      // comparison.
	      if (testx < (vertx[j] - vertx[i]) * (testy - verty[i])
	          / (verty[j] - verty[i]) + vertx[i]) {
	        if (c) {
	          c = false;
	        } 
	        else {
	          c = true;
	        }
	      }
	    }
	  }
	  
	  return c;
	}

	/**
	 * Vertical counterpart of getXScalePercent. For example, design 800 and screen 400 give 100,
	 * and a screenHeight of 0 throws ArithmeticException.
	 */
	public static int getYScalePercent() {
		int p = ((ScreenConfig.designHeight - ScreenConfig.screenHeight) * 100) / ScreenConfig.screenHeight;
		return p;
	}

	public static int getBitmapHeight(Bitmap bitmap) {
		return bitmap.getHeight();
	}

	/**
	 * Mirrors computeContentWidth on the horizontal axis. It returns the container width when
	 * width mode is nonzero. Otherwise it returns the largest right edge among children that are
	 * not skipped, or the handler's preferred width, plus left and right padding. For example,
	 * child right edges at 30 and 120 with padding 8 and 8 give 136. When no child counts, it
	 * returns 0.
	 */
	public static int computeContentHeight(ContainerControl container) {
		int width = 0;
		
		if (container.getWidthMode() != 0) {
			width = container.getWidth();
		}
		else {
			if (container.getLayoutHandler() instanceof CachedLayout || container.getLayoutHandler() == null) {
				int end = Integer.MIN_VALUE;
				
				for (int i = 0; i < container.getChildCount(); i++) {
					Control child = container.getChild(i);
					
					if (child.getExplicitWidth() == -2 || child.isKeepAlive()) {
						continue;
					}
					
					if (child.getDecorator() != null && isHorizontalAnchorType(child.getDecorator())) {
						int x = child.getDecorator().getOffsetX();
						int tmp;
						
						if (child.getWidthMode() != 0 || child.isWrapContent()) {
							tmp = x + child.getWidth();
						}
						else {
							tmp = x + child.getDefaultWidth();
						}
						
						if (end < tmp) {
							end = tmp;
						}
					}
					else if (child.getWidthMode() == 0) {
						int x = child.getPositionX();
						int tmp = x + child.getDefaultWidth();
						
						if (end < tmp) {
							end = tmp;
						}
					}
					else {
						int x = child.getPositionX();
						int tmp = x + child.getWidth();

						if (end < tmp) {
							end = tmp;
						}
					}
				}
				
				if (end != Integer.MIN_VALUE) {
					width = end + container.getPaddingLeft() + container.getPaddingRight();
				}
			}
			else {
				int end = container.getLayoutHandler().getPreferredWidth(container);
				
				width = end + container.getPaddingLeft() + container.getPaddingRight();
			}
		}
		
		return width;
	}
	
	/**
	 * Like getAbsoluteX but on the Y axis, adding each ancestor's Y and top padding. Ancestors
	 * that are containers subtract their getOrientation value instead.
	 */
	public static int getAbsoluteY(Control control) {
		int abs = control.getPositionY();
		Control parent = control.getParent();
		
		while (parent != null) {
			abs += parent.getPositionY() + parent.getPaddingTop();
			
			if (parent instanceof ContainerControl) {
				abs -= ((ContainerControl)parent).getOrientation();
			}
			
			parent = parent.getParent();
		}
		
		return abs;
	}
	
	// a color without an alpha byte is made fully opaque
	public static int ensureAlpha(int color) {
		// Widening to long sign-extends negative ints, but each channel is masked to 8 bits, so
		// the extra bits are discarded. For example, 0x00336699 gives 0xFF336699, and 0 becomes
		// opaque black 0xFF000000. Any color with a nonzero alpha is returned with the same bits.
		long bc = color;
		
		int b = (int)(bc & 0xFF);
		int g = (int)((bc >> 8) & 0xFF);
		int r = (int)((bc >> 16) & 0xFF);
		int a = (int)((bc >> 24) & 0xFF);
		
		if (a == 0) {
			a = 0xFF;
		}

		return (a << 24) + (r << 16) + (g << 8) + b;
	}
	
	/**
	 * Sizes other than 1 to 4 fall back to the 4-byte buffer. readValue with count 0 or 7
	 * therefore consumes up to four bytes, and bytesToInt then returns 0 for that length.
	 */
	private static byte[] getBuffer(int size) {
		switch (size) {
		case 1: {
			return byteBuf1;
		}
			
		case 2: {
			return byteBuf2;
		}

		case 3: {
			return byteBuf3;
		}

		case 4: {
			return byteBuf4;
		}
		}
		
		return byteBuf4;
	}
	
	/**
	 * The shared buffer is decoded before the method returns, so back-to-back calls with the same
	 * count do not disturb each other's results.
	 */
	public static int readValue(ByteArrayInputStream in, int count) throws IOException {
		byte[] buf = getBuffer(count);
		
		in.read(buf);
	
		return bytesToInt(buf, count);
	}
	
	/**
	 * Despite its name, this returns a vertical measure. A keep-alive control gives 0. A container
	 * gives computeContentWidth, which is height-based. A plain control uses its default height
	 * only when its height mode is 0, its explicit height is 0 or less, and it does not wrap
	 * content. Every other case returns getHeight.
	 */
	public static int getEffectiveWidth(Control control) {
		int h = control.getHeight();
		
		if (control.isKeepAlive()) {
			h = 0;
		}
		else if (control instanceof ContainerControl) {
			h = computeContentWidth((ContainerControl)control);
		}
		else if (control.getHeightMode() == 0 && control.getExplicitHeight() <= 0) {
			if (!control.isWrapContent()) {
				h = control.getDefaultHeight();
			}
		}
		
		return h;
	}

	/**
	 * The horizontal mirror of getEffectiveWidth. A keep-alive control gives 0, a container gives
	 * computeContentHeight, and a plain control in width mode 0 with no positive explicit width
	 * uses its default width unless it wraps content. Every other case returns getWidth.
	 */
	public static int getEffectiveHeight(Control control) {
		int w = control.getWidth();
		
		if (control.isKeepAlive()) {
			w = 0;
		}
		else if (control instanceof ContainerControl) {
			w = computeContentHeight((ContainerControl)control);
		}
		else if (control.getWidthMode() == 0 && control.getExplicitWidth() <= 0) {
			if (!control.isWrapContent()) {
				w = control.getDefaultWidth();
			}
		}
		
		return w;
	}
	
	/**
	 * Returns null for a null input, and also when the topmost ancestor is not a ContainerControl.
	 */
	public static ContainerControl getRootContainer(Control control) {
		if (control == null) {
			return null;
		}
		
		Control root = control;
		
		while (root.getParent() != null) {
			root = root.getParent();
		}
		
		if (root instanceof ContainerControl) {
			return (ContainerControl) root;
		}
		
		return null;
	}
	
	/**
	 * Sums the X position and left padding of every ancestor, but not the control's own position.
	 * It also omits the getLayoutMode subtraction done by getAbsoluteX. For example, parents at 20
	 * and 100 with paddings 2 and 4 give 126.
	 */
	public static final int getSiblingOffsetX(Control control) {
		int ox = 0;
		
		while (control.getParent() != null) {
			ox += control.getParent().getPositionX() + control.getParent().getPaddingLeft();
			
			control = control.getParent();
		}
		
		return ox;
	}

	/**
	 * The vertical version of getSiblingOffsetX: it sums each ancestor's Y position and top
	 * padding.
	 */
	public static final int getSiblingOffsetY(Control control) {
		int ox = 0;
		
		while (control.getParent() != null) {
			ox += control.getParent().getPositionY() + control.getParent().getPaddingTop();
			
			control = control.getParent();
		}
		
		return ox;
	}

	/**
	 * A single flag byte decides presence: 0 means null. Any other value, including -1 from read()
	 * at end of stream, passes a null factory to ObjectFactory.readObject and casts its result.
	 */
	public static boolean[] readOptionalBooleanArray(ByteArrayInputStream in) throws IOException {
		int exist = in.read();
		
		if (exist != 0) {
			return (boolean[])ObjectFactory.readObject(in, null);
		}
		
		return null;
	}
	
	/**
	 * Same flag-byte rule as readOptionalBooleanArray, with the object cast to int[].
	 */
	public static int[] readOptionalIntArray(ByteArrayInputStream in) throws IOException {
		int exist = in.read();
		
		if (exist != 0) {
			return (int[])ObjectFactory.readObject(in, null);
		}
		
		return null;
	}

	/**
	 * Same flag-byte rule, with the object cast to int[][].
	 */
	public static int[][] readOptionalIntMatrix(ByteArrayInputStream in) throws IOException {
		int exist = in.read();
		
		if (exist != 0) {
			return (int[][])ObjectFactory.readObject(in, null);
		}
		
		return null;
	}

	/**
	 * Same flag-byte rule, with the object cast to String.
	 */
	public static String readOptionalString(ByteArrayInputStream in) throws IOException {
		int exist = in.read();
		
		if (exist != 0) {
			return (String)ObjectFactory.readObject(in, null);
		}		
		
		return null;
	}

	/**
	 * The layout is a flag byte, a sign byte, and a 4-byte little-endian magnitude, negated only
	 * when the sign byte is 1. For example, 01 01 05 00 00 00 gives -5. When the flag is 0,
	 * nothing more is consumed and -1 is returned, the same value a present -1 would decode to.
	 */
	public static int readOptionalSignedInt(ByteArrayInputStream in) throws IOException {
		int ret = -1;
		
		if (in.read() != 0) {
			int sign = in.read();
			
			in.read(byteBuf4);
			
			ret = bytesToInt(byteBuf4, 4);
			
			if (sign == 1) {
				ret = -ret;
			}
		}
		
		return ret;
	}

	/**
	 * Unlike readValue, this allocates a fresh buffer of exactly count bytes, so any count
	 * consumes that many. Counts outside 1..4 still decode to 0. A negative count throws
	 * NegativeArraySizeException.
	 */
	public static int readUnsignedValue(ByteArrayInputStream in, int count) throws IOException {
		byte[] buf = new byte[count];
		
		in.read(buf);
	
		return bytesToInt(buf, count);
	}

	/**
	 * Only the byte value 1 is true. 0, 2, and the -1 that read() returns at end of stream all
	 * give false.
	 */
	public static boolean readBoolean(ByteArrayInputStream in) {
		byte b = (byte) in.read();
		
		if (b == 1) return true;
		
		return false;
	}
}
