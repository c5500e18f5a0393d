#!/usr/bin/env python3
"""Writes the game's binary data files into src/main/assets/, in the layouts the project's
readers read:

  level.wavecre             binarydata/DataFile.readTable, FrameTable.readRows, FrameCell.read
  lang_all_flag, alllangtext  language/StringTableReader.loadStrings
  *.effect                  animation/DrawUtils.parseScene, tagged objects of util/ObjectReader
                            (contracts/formats.md sections 2-3)
  *.GT                      graphics/FrameSet.load (contracts/formats.md section 1); each sheet's
                            image is the PNG of the same name beside it (pngLength 0)

Run from the repository root:  python3 tools/make_data.py
"""
import os
import struct

ASSETS = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'src', 'main', 'assets')


def u8(v):
    return struct.pack('<B', v)


def u16(v):
    return struct.pack('<H', v)


def u32(v):
    return struct.pack('<I', v)


def s16(v):
    # DataFile.readSignedValue: sign-magnitude, top bit is the sign
    return u16((0x8000 | -v) if v < 0 else v)


def opt_string(s):
    # DataFile.readString: 0 = null, else length byte and the bytes
    if s is None:
        return u8(0)
    b = s.encode('utf-8')
    return u8(1) + u8(len(b)) + b


def write(name, data):
    with open(os.path.join(ASSETS, name), 'wb') as f:
        f.write(data)


# ---------------------------------------------------------------- level.wavecre
# Unit ids (WaveManager.spawnUnit): 0 knife, 1 pistol, 2 bike, 3 machine gunner, 4 tank,
# 5 bomber, 6 rocket launcher, 7 big tank, 8 chopper, 9 plane, 10 boss tank.
LEVELS = 35
# (first level, unit id): each unit joins the waves from the level its intro text names
UNLOCKS = [(0, 0), (1, 1), (4, 2), (6, 9), (9, 3), (11, 5), (14, 4), (18, 8), (22, 6), (26, 7)]


def wave_table(level):
    units = [u for first, u in UNLOCKS if level >= first]
    rows = []
    for w in range(3 + level // 6):
        cells = []
        for c in range(min(3, len(units))):
            unit = units[(w + c + level) % len(units)] if c else units[-1 - (w % len(units))]
            repeat = 2 + level // 12 + (w % 2)
            cells.append((unit, 90, repeat, 60, 'H'))
        rows.append(cells)
    if level == LEVELS - 1:  # the last level ends with the boss tank
        rows[-1].append((10, 120, 1, 60, 'H'))
    data = u8(len(rows))
    for cells in rows:
        data += u8(len(cells))
        for unit, first, repeat, other, label in cells:
            data += s16(unit) + u16(first) + u16(repeat) + u16(other) + opt_string(label)
    return data


def make_waves():
    data = u8(0) + u32(0) + u8(0)  # version byte, empty leading block, byte
    for level in range(LEVELS):
        table = wave_table(level)
        data += u32(len(table)) + table
    write('level.wavecre', data)


# ---------------------------------------------------------------- string tables
def string_table(languages, strings_per_language):
    """languages: names; strings_per_language: one list of strings per language, same length."""
    count = len(strings_per_language[0])
    data = u8(len(languages)) + u16(count)
    names = [n.encode('utf-16-le') for n in languages]
    data += b''.join(u8(len(n)) for n in names) + b''.join(names)
    encoded = [[s.encode('utf-16-le') for s in strs] for strs in strings_per_language]
    offset = 0
    for strs in encoded:  # offset of each language's strings after the length tables
        data += struct.pack('<Q', offset)
        offset += sum(len(s) for s in strs)
    for strs in encoded:
        data += b''.join(u16(len(s)) for s in strs)
    for strs in encoded:
        data += b''.join(strs)
    return data


# lang_all_flag is read with index 0: the language names the language menu shows
# (LanguageManager.getLangName 0-7).
LANG_NAMES = ['English', 'Français', 'Thai', 'Русский', 'Español', 'Português', 'Deutsch', 'Chinese']
# alllangtext is read with the chosen language index (0-6, LanguageManager.selectLanguage).
TEXT_LANGUAGES = ['English', 'Français', 'Thai', 'Русский', 'Español', 'Deutsch', 'Chinese']
TEXTS = ['PLAY', 'SHOP', 'BACK', 'YES', 'NO', 'EXIT', 'Do you want to exit?', 'LEVEL', 'UPGRADE',
         'BUY', 'REVIVE', 'REPLAY', 'HOME', 'NEXT', 'Not enough gems', 'RESUME', 'SOUND', 'LOCKED']


def make_strings():
    write('lang_all_flag', string_table(['English'], [LANG_NAMES]))
    write('alllangtext', string_table(TEXT_LANGUAGES, [TEXTS for _ in TEXT_LANGUAGES]))


# ---------------------------------------------------------------- .GT sprite sheets
# Sizes are for the 1280x800 design (FrameSet.setScale scales them at load).
# A sheet: modules [(w, h)] laid side by side in the PNG (x = sum of the widths before);
# frames [(module, offX, offY, [rects])] (box = module size, module at the box's top-left);
# animations [[frameId, ...]] with one delay for all.
def foot(w, h):
    return (-(w // 2), -h)


def unit_sheet(w, h):
    """A soldier or vehicle: draw point at its feet, 24 frames alternating two looks, rect 0 = the
    muzzle (front, 55% up), rect 1 = a second offset (rotor, hand); 7 animations of 6 frames."""
    offx, offy = foot(w, h)
    rects = [(w // 2, -h * 55 // 100, 8, 8), (w // 4, -h * 3 // 4, 8, 8)]
    frames = [(i % 2, offx, offy, rects) for i in range(24)]
    anims = [[2 * a, 2 * a + 1] * 3 for a in range(7)]
    return {'modules': [(w, h), (w, h)], 'frames': frames, 'anims': anims, 'delay': 3}


def tower_frames(body, base, barrel, reach):
    """Frames of a turret: idle body and base at the foot point, barrel turning about its
    left-middle point (drawn at the pivot given by a rect); reach = barrel length."""
    bw, bh = body
    pivot = (0, -base[1], 4, 4)
    tip = (reach, 0, 4, 4)
    return {
        'body': lambda m: (m, -(bw // 2), -bh, [pivot, tip]),
        'base': lambda m: (m, -(base[0] // 2), -base[1], [tip, tip]),
        'barrel': lambda m: (m, 0, -(barrel[1] // 2), [pivot, tip]),
        'reach': lambda m: (m, -(bw // 2), -bh, [tip, tip]),
    }


def enemy_tower():  # BasicTower, ArtilleryUnit: anims 0 idle, 1 base, 2 barrel
    t = tower_frames((110, 190), (110, 150), (70, 18), 70)
    frames = [t['body'](0), t['base'](2), t['barrel'](3), t['barrel'](4), t['body'](1)]
    return {'modules': [(110, 190), (110, 190), (110, 150), (70, 18), (70, 18)], 'frames': frames,
            'anims': [[0, 4] * 3, [1] * 6, [2, 3] * 3], 'delay': 3}


def enemy_towers():  # Cannon (6 idle, 3 barrel, 0 base), Laser (5, 4, 1), Sniper (2)
    t = tower_frames((110, 190), (110, 150), (80, 20), 80)
    sniper = (4, -45, -230, [(0, -200, 4, 4), (0, -200, 4, 4)])
    frames = [t['body'](0), t['base'](2), sniper, t['barrel'](3), t['barrel'](3), t['barrel'](4),
              t['reach'](1), (5,) + sniper[1:]]
    return {'modules': [(110, 190), (110, 190), (110, 150), (80, 20), (80, 20), (90, 230)],
            'frames': frames,
            'anims': [[1] * 6, [1] * 6, [2, 7] * 3, [3, 5] * 3, [4, 5] * 3, [0, 6] * 3, [0, 6] * 3],
            'delay': 3}


def ally_towers():  # TowerUnit: anims 5 idle, 4 barrel, 1 base; reach at frame 6, pivot at 4
    t = tower_frames((110, 190), (110, 150), (70, 18), 70)
    frames = [t['body'](0), t['base'](2), t['body'](1), t['barrel'](4), t['barrel'](3),
              t['base'](2), t['reach'](1)]
    return {'modules': [(110, 190), (110, 190), (110, 150), (70, 18), (70, 18)], 'frames': frames,
            'anims': [[0, 2] * 3, [1] * 6, [0, 2] * 3, [4, 3] * 3, [4, 3] * 3, [0, 6] * 3],
            'delay': 3}


def hero():
    """Soldier: body frames 0-59 and 100-103 (rect 0 = hand, rect 1 = shoulder), weapon frames
    60-99 (rect 0 x = muzzle distance), grenade 104-108, arm 109-112, dead 113-116."""
    body = [(i % 2, -30, -130, [(22, -78, 4, 4), (0, -72, 4, 4)]) for i in range(60)]
    weapon = [(3 + i % 2, 0, -7, [(60, 0, 4, 4), (60, 0, 4, 4)]) for i in range(40)]
    grenade = [(5, -9, -9, [(10, -10, 4, 4), (10, -10, 4, 4)]) for i in range(5)]
    arm = [(6, -10, -37, [(0, 0, 4, 4), (0, 0, 4, 4)]) for i in range(4)]
    dead = [(7, -65, -36, [(22, -30, 4, 4), (0, -30, 4, 4)]) for i in range(4)]
    frames = body + weapon + body[:4] + grenade + arm + dead
    anims = [[2 * a, 2 * a + 1] * 3 for a in range(23)]  # body poses
    for a, first in ((8, 66), (9, 68), (13, 83), (14, 87), (15, 89), (16, 90), (17, 92)):
        anims[a] = [first, first + 1] * 3  # weapons; 66 68 83 87 89 90 92 carry the muzzle
    anims[11] = [109, 110, 111, 112, 109, 110]
    anims[18] = [100, 101, 102, 103, 100, 101]
    anims[20] = [104, 105, 106, 107, 108, 108]
    anims[22] = [113, 114, 115, 116, 116, 116]
    return {'modules': [(60, 130), (60, 130), (60, 14), (60, 14), (60, 14), (18, 18), (20, 40),
                        (130, 36)],
            'frames': frames, 'anims': anims, 'delay': 2}


def coin():  # CoinOverlay: 0 spinning, 1 popping up (played once)
    frames = [(0, -20, -20, []), (1, -10, -20, []), (2, -20, -20, [])]
    return {'modules': [(40, 40), (20, 40), (40, 40)], 'frames': frames,
            'anims': [[0, 1, 2, 1], [0, 1, 2, 1, 0, 1]], 'delay': 3}


def goarrow():
    return {'modules': [(160, 80), (160, 80)], 'frames': [(0, -80, -40, []), (1, -80, -40, [])],
            'anims': [[0, 1]], 'delay': 6}


def controls():
    """Direction pad drawn at its top-left: frame 9 the pad, frames 1-4 the left, right, up and
    down highlights, frame 0 the pad with the 8 touch rects (HudPanel.trySelectSlot)."""
    c = 80
    rects = [(0, c, c, c), (2 * c, c, c, c), (c, 0, c, c), (c, 2 * c, c, c),
             (0, 0, c, c), (2 * c, 0, c, c), (0, 2 * c, c, c), (2 * c, 2 * c, c, c)]
    pad = (0, 0, 0, rects)
    frames = [pad, (1, 0, 0, [], (0, c)), (1, 0, 0, [], (2 * c, c)), (1, 0, 0, [], (c, 0)),
              (1, 0, 0, [], (c, 2 * c)), pad, pad, pad, pad, pad]
    return {'modules': [(3 * c, 3 * c), (c, c)], 'frames': frames, 'anims': [[9]], 'delay': 1,
            'box': (3 * c, 3 * c)}


def coin_health_bar():
    """Counters drawn at their top-left: 0 coins, 1 gems, 5 gems in the shop; rect 0 = text area."""
    text = [(70, 8, 180, 54)]
    frames = [(m, 0, 0, text) for m in (0, 1, 0, 1, 0, 2)]
    return {'modules': [(260, 70), (260, 70), (260, 70)], 'frames': frames, 'anims': [[0]],
            'delay': 1}


def unit_coin_box():
    """HUD unit buttons (HudPanel.getFrameIndices): 0 box, 1 box too dear (gray), rect 0 = cost
    text area; 3-7 and 13-17 unit icons, 8-12 and 18-22 the same icons gray."""
    text = [(10, 88, 80, 28)]
    frames = [(0, 0, 0, text), (1, 0, 0, text), (0, 0, 0, text)]
    for first in (2, 7):  # icon modules 2-11 colour, 12-21 gray
        frames += [(m + first, 15, 10, []) for m in range(5)]
        frames += [(m + first + 10, 15, 10, []) for m in range(5)]
    return {'modules': [(100, 120), (100, 120)] + [(70, 70)] * 20, 'frames': frames,
            'anims': [[0]], 'delay': 1}


UNIT_SIZES = {'knief': (56, 120), 'pistol': (56, 120), 'machine_gunner': (60, 120),
              'rocket_launcher': (60, 120), 'bomber': (56, 120), 'bike': (130, 100),
              'tank': (200, 120), 'tank_big': (250, 150), 'tank_boss': (300, 180),
              'airplane': (200, 70), 'chopper': (200, 90)}


def sheets():
    s = {'hero': hero(), 'coin': coin(), 'goarrow': goarrow(), 'controls': controls(),
         'coin_health_bar': coin_health_bar(), 'unit_coin_box': unit_coin_box(),
         'enemie_tower': enemy_tower(), 'enemie_towers': enemy_towers(),
         'allise_towers': ally_towers()}
    for unit, (w, h) in UNIT_SIZES.items():
        s['allise_' + unit] = unit_sheet(w, h)
        s['enemie_' + unit] = unit_sheet(w, h)
    return s


def module_positions(sheet):
    x, out = 0, []
    for w, h in sheet['modules']:
        out.append((x, 0, w, h))
        x += w
    return out


def gt(sheet):
    mods = module_positions(sheet)
    data = u16(len(mods)) + b''.join(u16(x) + u16(y) + u16(w) + u16(h) for x, y, w, h in mods)
    data += u16(len(sheet['frames']))
    for f in sheet['frames']:
        m, offx, offy, rects = f[:4]
        w, h = sheet['box'] if len(f) > 4 else sheet['modules'][m]
        dx, dy = f[4] if len(f) > 4 else (0, 0)  # module place inside the box
        data += s16(offx) + s16(offy) + u16(w) + u16(h)
        data += u8(1) + u16(m) + s16(offx + dx) + s16(offy + dy)
        data += u8(len(rects)) + b''.join(s16(x) + s16(y) + s16(rw) + s16(rh) for x, y, rw, rh in rects)
    data += u16(len(sheet['anims']))
    for anim in sheet['anims']:
        data += u8(len(anim)) + b''.join(u16(f) + u8(sheet['delay']) for f in anim)
    return data + u32(0)


def make_sheets():
    for name, sheet in sheets().items():
        write(name + '.GT', gt(sheet))


# ---------------------------------------------------------------- tagged objects (ObjectReader)
def obj(code, val1=0, val2=0):
    return u16(code) + s16(val1) + s16(val2)


def vector(items):
    return u16(4) + u16(len(items)) + b''.join(items)


def integer(v):
    return u16(1) + struct.pack('<i', v)


def boolean(v):
    return u16(2) + u8(1 if v else 0)


def string(text):
    b = text.encode('utf-8')
    return u16(3) + u16(len(b)) + b


def opt_int(v=None):
    # UiUtils.readOptionalSignedInt: presence, sign byte, u32 magnitude; colours as 0xAARRGGBB
    # (alpha 0 is drawn opaque)
    if v is None:
        return u8(0)
    return u8(1) + u8(1 if v < 0 else 0) + u32(abs(v))


# ---------------------------------------------------------------- .effect files
# Coordinates are for the 1280x800 design (DrawUtils.setGlobalScale scales them at load),
# relative to the point the effect is drawn at.
def element(code, x, y, fill=None, border=None, ident=0, stroke=1):
    return obj(code, ident) + s16(x) + s16(y) + opt_int(border) + opt_int(fill) + u8(stroke) + u8(1)


def rect(x, y, w, h, fill=None, border=None, ident=0):  # Rect2
    return element(2016, x, y, fill, border, ident, 3) + u8(1 if fill is not None else 0) + u16(w) + u16(h)


def circle(cx, cy, r, fill=None, border=None):  # Arc, a full circle about (cx, cy)
    return (element(2014, cx - r, cy - r, fill, border, 0, 3) + s16(0) + s16(360)
            + u8(1 if fill is not None else 0) + u16(2 * r) + u16(2 * r))


def image(x, y, slot):  # ImageElement: bitmap slot of ui.ResourceCache
    return element(2012, x, y) + struct.pack('<B', slot if slot >= 0 else 0x80 | -slot) + u8(0)


def sheet_frame(x, y, slot, anim, index):  # GAnimationFrame: FrameSet slot, animation, index
    return element(2010, x, y) + u8(slot) + u8(index) + u8(anim) + u8(0) + u8(0)


def animation(frames, delay=2):
    """frames: one list of elements per animation frame (Frame2 ids 0, 1, ...), all in one
    layer (Frame)."""
    sprites = [obj(2002) + u16(i) + u16(i) + vector(els) for i, els in enumerate(frames)]
    layer = obj(2001) + vector(sprites) + boolean(True)
    delays = u16(5) + u16(len(frames)) + b''.join(string(str(i)) + integer(delay)
                                                   for i in range(len(frames)))
    return obj(2000) + vector([layer]) + delays


def effect_file(animations):
    return u8(2) + obj(2003) + vector(animations)


YELLOW, ORANGE, RED, WHITE = 0xFFE040, 0xFF9020, 0xE03020, 0xFFFFFF
GRAY, DARK, SMOKE = 0x909090, 0x303030, 0x60707070


def flash(r, col=YELLOW):  # muzzle flash: grows and shrinks
    return animation([[circle(0, 0, r // 2, col)], [circle(0, 0, r, col, WHITE)], [circle(0, 0, r // 2, col)]], 1)


def burst(r, cy=0, steps=6):  # explosion: orange rings growing, then smoke
    frames = [[circle(0, cy, r * (i + 1) // steps, ORANGE if i < steps - 2 else GRAY, RED)] for i in range(steps)]
    return animation(frames, 2)


def puffs(cy, col=SMOKE, steps=4):
    return animation([[circle(10 * i, cy - 15 * i, 20 + 6 * i, col)] for i in range(steps)], 3)


def shot(w, h, col):  # a projectile, two looks
    return animation([[rect(-w // 2, -h // 2, w, h, col)], [rect(-w // 2, -h // 2, w, h, col, WHITE)]], 2)


def tutorial_dialog():
    """TutorialPopup: drawn at the screen centre; Rect2 1314 = message box, 1316 = OK button
    (its y is the button's middle), 1317 = where the general stands (his feet)."""
    return animation([[rect(-460, -240, 920, 480, 0x203050, WHITE),
                       rect(-260, -210, 690, 330, 0x304870, None, 1314),
                       rect(-75, 175, 150, 60, None, None, 1316),
                       rect(-440, 220, 150, 225, None, None, 1317)]], 1)


def gauge(col, rising):  # ShotIcon recharge / empty bar, drawn at the icon's bottom middle
    heights = [10, 25, 40, 55, 70, 85]
    if not rising:
        heights.reverse()
    return animation([[rect(-45, -h, 90, h, col)] for h in heights], 2)


def shoot_effect():
    a = [flash(12)] * 3                                                    # 0-2 (unused)
    a += [flash(16)]                                                       # 3 gun flash
    a += [flash(12)]                                                       # 4 (unused)
    a += [puffs(-20, GRAY)]                                                # 5 bike exhaust
    a += [animation([[rect(-20, -4, 40, 8, WHITE)], [rect(-30, -4, 60, 8, WHITE)], [rect(-20, -4, 40, 8, WHITE)]], 1)]  # 6 knife
    a += [flash(12, WHITE)]                                                # 7 machine gun
    a += [flash(26, ORANGE)]                                               # 8 tank, rocket
    a += [flash(10)]                                                       # 9 pistol
    a += [flash(32, ORANGE)]                                               # 10 big tank
    a += [flash(40, ORANGE)]                                               # 11 boss tank
    a += [animation([[rect(-100, -6, 200, 12, DARK)], [rect(-40, -6, 80, 12, DARK)]], 1)]  # 12 rotor
    a += [animation([[circle(0, 0, 40 - 6 * i, 0x50000000)] for i in range(4)], 3)]        # 13 shadow
    a += [shot(34, 12, ORANGE)]                                            # 14 rocket
    a += [burst(60, -30)]                                                  # 15 shell blast
    a += [shot(16, 8, YELLOW)]                                             # 16 bullet
    a += [burst(50, -60)]                                                  # 17 ally down
    a += [burst(50, -60)]                                                  # 18 enemy down
    a += [animation([[circle(0, 0, 8, WHITE)], [circle(0, 0, 12, YELLOW)]], 2)]            # 19 glow
    a += [burst(110, -50, 8)]                                              # 20 grenade blast
    a += [gauge(0x40C060, True)]                                           # 21 recharge
    a += [gauge(0xC04040, False)]                                          # 22 empty
    a += [flash(20)]                                                       # 23 tower flash
    a += [shot(20, 20, DARK)]                                              # 24 cannon ball
    a += [flash(14, WHITE)]                                                # 25 sniper flash
    a += [tutorial_dialog()]                                               # 26 tutorial
    a += [animation([[circle(0, -40, 22, ORANGE)], [circle(0, -46, 28, RED)]], 4)]         # 27 fire
    a += [burst(140, -80, 8)]                                              # 28 base blast
    a += [shot(18, 18, 0x406020)]                                          # 29 grenade
    a += [puffs(-60)]                                                      # 30 smoke
    a += [animation([[rect(0, -120, 8, 120, DARK), rect(8, -120, 60 - 10 * i, 36, RED)] for i in range(2)], 6)]  # 31 flag
    a += [animation([[circle(0, 0, 20, None, RED)], [circle(0, 0, 26, None, RED)]], 3)]    # 32 aim
    a += [animation([[circle(0, 0, 6, GRAY)], [circle(0, 0, 9, GRAY)]], 3)]                # 33 rest
    a += [burst(40, 0, 4)]                                                 # 34 pickup
    a += [puffs(-80, SMOKE, 6)]                                            # 35 wreck smoke
    return effect_file(a)


def coin_effect():
    """coin.GT is FrameSet slot 0 (GameEngine); 1 = coin going out, 3 = coin popping up."""
    spin = [[sheet_frame(0, -4 * i, 0, 0, i % 4)] for i in range(6)]
    out = [[sheet_frame(0, 0, 0, 0, i % 4), circle(0, 0, 24 + 8 * i, None, YELLOW)] for i in range(4)]
    return effect_file([animation(spin), animation(out), animation(spin), animation(spin)])


def hand_effect():
    """hand.png is bitmap slot 0 (HandEffectManager): 0 tapping hand, 1 hand over a bunker."""
    tap = [[image(0, dy, 0)] for dy in (0, 8, 16, 24, 16, 8)]
    over = [[image(-30, -75 - dy, 0)] for dy in (0, 10, 20, 10)]
    return effect_file([animation(tap, 3), animation(over, 4)])


def make_effects():
    write('shoot.effect', shoot_effect())
    write('coin.effect', coin_effect())
    write('hand.effect', hand_effect())


if __name__ == '__main__':
    make_waves()
    make_strings()
    make_sheets()
    make_effects()
