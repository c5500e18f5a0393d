#!/usr/bin/env python3
"""Writes the game's binary data files into src/main/assets/, in the layouts the project's
readers read:

  level.wavecre               binarydata/DataFile.readTable, FrameTable.readRows, FrameCell.read
  lang_all_flag, alllangtext  language/StringTableReader.loadStrings
  *.effect                    animation/DrawUtils.parseScene (tagged objects: util/ObjectReader)
  *.menuex                    ui/UiUtils.loadScreen (control ids: the screens in menu/, language/
                              and GameStateController)
  *.GT                        graphics/FrameSet.load, with the sheet image tools/sheets/<name>.png
                              embedded

Run from the repository root:  python3 tools/make_data.py
"""
import os
import struct

TOOLS = os.path.dirname(os.path.abspath(__file__))
ASSETS = os.path.join(TOOLS, '..', 'src', 'main', 'assets')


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
            cells.append((unit, 90, repeat, 60, '-'))
        # label = what a killed enemy drops (ProjectileManager): H health, A ammo, - nothing;
        # each wave ends with one enemy carrying health, every other one from level 2 ammo
        cells.append((units[-1], 60, 1, 60, 'A' if level >= 2 and w % 2 else 'H'))
        rows.append(cells)
    if level == 0:  # the tutorial starts with one chopper to aim at (EnemyChopper, page 0)
        rows.insert(0, [(8, 60, 1, 60, '-')])
    if level == LEVELS - 1:  # the last level ends with the boss tank
        rows[-1].append((10, 120, 1, 60, '-'))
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


# lang_all_flag is read with index 0: the language names the language menu's cards show
# (LanguageManager.getLangName 0-7; 5 is shown by no card).
LANG_NAMES = ['English', 'Français', 'Thai', 'Русский', 'Español', 'Português', 'Deutsch', 'Chinese']
# alllangtext is read with the chosen set (LanguageManager.selectLanguage: card 2 -> 0, 5 and 37 -> 1,
# 8 -> 2, 11 -> 3, 17 -> 4, 29 -> 5, 33 -> 6); a string's index is the text id that the layouts'
# text controls carry (TextControl), the words each layout shows.
TEXT_LANGUAGES = ['English', 'Español', 'Thai', 'Русский', 'Français', 'Deutsch', 'Chinese']
TEXTS = {
    'English': ['PLAY', 'SHOP', 'BACK', 'Do you want to exit?', 'SELECT MISSION', 'ALLIES AND WEAPON',
                'UPGRADES', 'HERO', 'Health', 'CANCEL', 'Not enough gems', 'BUY GEMS', 'BEST', 'VALUE',
                'MOST', 'POPULAR', 'FREE', 'GEMS', 'Watch video', 'Like us', 'LIKE', 'Offers',
                'Free gems', 'GET', 'REVIVE', 'MISSION FAILED', 'Gems earned', 'AMMO', 'PAUSED',
                'RESUME', 'RATE US', 'RATE', 'LATER'],
    'Español': ['JUGAR', 'TIENDA', 'ATRÁS', '¿Quieres salir?', 'ELIGE MISIÓN', 'ALIADOS Y ARMA',
                'MEJORAS', 'HÉROE', 'Salud', 'CANCELAR', 'Faltan gemas', 'COMPRAR GEMAS', 'MEJOR',
                'PRECIO', 'MÁS', 'POPULAR', 'GRATIS', 'GEMAS', 'Ver vídeo', 'Síguenos', 'ME GUSTA',
                'Ofertas', 'Gemas gratis', 'OBTENER', 'REVIVIR', 'MISIÓN FALLIDA', 'Gemas ganadas',
                'MUNICIÓN', 'PAUSA', 'CONTINUAR', 'VALÓRANOS', 'VALORAR', 'MÁS TARDE'],
    'Thai': ['เล่น', 'ร้านค้า', 'กลับ', 'ออกจากเกมหรือไม่?', 'เลือกภารกิจ', 'พันธมิตรและอาวุธ', 'อัปเกรด',
             'ฮีโร่', 'พลังชีวิต', 'ยกเลิก', 'อัญมณีไม่พอ', 'ซื้ออัญมณี', 'ดีที่สุด', 'คุ้มค่า', 'ยอด', 'นิยม',
             'ฟรี', 'อัญมณี', 'ดูวิดีโอ', 'ถูกใจเรา', 'ถูกใจ', 'ข้อเสนอ', 'อัญมณีฟรี', 'รับ', 'ชุบชีวิต',
             'ภารกิจล้มเหลว', 'อัญมณีที่ได้', 'กระสุน', 'หยุดชั่วคราว', 'เล่นต่อ', 'ให้คะแนนเรา',
             'ให้คะแนน', 'ภายหลัง'],
    'Русский': ['ИГРАТЬ', 'МАГАЗИН', 'НАЗАД', 'Выйти из игры?', 'ВЫБОР МИССИИ', 'СОЮЗНИКИ И ОРУЖИЕ',
                'УЛУЧШЕНИЯ', 'ГЕРОЙ', 'Здоровье', 'ОТМЕНА', 'Мало кристаллов', 'КУПИТЬ КРИСТАЛЛЫ',
                'ЛУЧШАЯ', 'ЦЕНА', 'САМЫЙ', 'ХОДОВОЙ', 'ДАРОМ', 'КРИСТАЛЛЫ', 'Смотреть видео',
                'Лайкни нас', 'НРАВИТСЯ', 'Предложения', 'Кристаллы даром', 'ВЗЯТЬ', 'ВОСКРЕСИТЬ',
                'МИССИЯ ПРОВАЛЕНА', 'Получено кристаллов', 'ПАТРОНЫ', 'ПАУЗА', 'ДАЛЬШЕ', 'ОЦЕНИТЕ НАС',
                'ОЦЕНИТЬ', 'ПОЗЖЕ'],
    'Français': ['JOUER', 'BOUTIQUE', 'RETOUR', 'Voulez-vous quitter ?', 'CHOISIR MISSION',
                 'ALLIÉS ET ARME', 'AMÉLIORATIONS', 'HÉROS', 'Santé', 'ANNULER', 'Pas assez de gemmes',
                 'ACHETER GEMMES', 'MEILLEUR', 'PRIX', 'PLUS', 'POPULAIRE', 'GRATUIT', 'GEMMES',
                 'Voir la vidéo', 'Aimez-nous', "J'AIME", 'Offres', 'Gemmes gratuites', 'OBTENIR',
                 'REVIVRE', 'MISSION ÉCHOUÉE', 'Gemmes gagnées', 'MUNITIONS', 'PAUSE', 'REPRENDRE',
                 'NOTEZ-NOUS', 'NOTER', 'PLUS TARD'],
    'Deutsch': ['SPIELEN', 'SHOP', 'ZURÜCK', 'Spiel beenden?', 'MISSION WÄHLEN', 'VERBÜNDETE UND WAFFE',
                'UPGRADES', 'HELD', 'Gesundheit', 'ABBRECHEN', 'Zu wenig Edelsteine', 'EDELSTEINE KAUFEN',
                'BESTER', 'PREIS', 'MEIST', 'GEKAUFT', 'GRATIS', 'STEINE', 'Video ansehen', 'Like uns',
                'GEFÄLLT MIR', 'Angebote', 'Gratis-Steine', 'HOLEN', 'WIEDERBELEBEN', 'MISSION GESCHEITERT',
                'Steine verdient', 'MUNITION', 'PAUSE', 'WEITER', 'BEWERTE UNS', 'BEWERTEN', 'SPÄTER'],
    'Chinese': ['开始', '商店', '返回', '确定要退出吗？', '选择任务', '盟友和武器', '升级', '英雄', '生命值',
                '取消', '宝石不足', '购买宝石', '最佳', '超值', '最受', '欢迎', '免费', '宝石', '观看视频',
                '给我们点赞', '点赞', '优惠', '免费宝石', '领取', '复活', '任务失败', '获得宝石', '弹药',
                '暂停', '继续', '给我们评分', '评分', '稍后'],
}
TEXT_IDS = {words: i for i, words in enumerate(TEXTS['English'])}


def make_strings():
    write('lang_all_flag', string_table(['English'], [LANG_NAMES]))
    write('alllangtext', string_table(TEXT_LANGUAGES, [TEXTS[n] for n in TEXT_LANGUAGES]))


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
    return data


def make_sheets():
    for name, sheet in sheets().items():
        with open(os.path.join(TOOLS, 'sheets', name + '.png'), 'rb') as f:
            png = f.read()
        write(name + '.GT', gt(sheet) + u32(len(png)) + png)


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


# ---------------------------------------------------------------- .menuex files
# Version 4 (UiUtils.loadScreen). Positions and sizes are in the screen's design space (480x320, lang_selection
# 240x320): every control is placed by an AnchorLayout (anchors 5 start, 6 end, 7 centre) whose
# offsets, like the fixed sizes (mode 2), are scaled to the real screen. Image, font and frame
# numbers are the ui.ResourceCache slots each screen fills before loading its file.
def s8(v):
    return struct.pack('<B', (0x80 | -v) if v < 0 else v)


def opt_str(text):
    return u8(0) if text is None else u8(1) + string(text)


def base(x, y, w, h, at=(5, 5), image=-1, overlay=-1, fill=None, border=None, selectable=False,
         wrap=False, tiled=False, frame=-1, modes=(2, 2), rounded=False, focus_fill=None,
         placed=True, clip=False):
    return (u8(1 if rounded else 0) + u8(1) + u8(1) + opt_int(border) + opt_int(None) + s16(-1)
            + u8(2 if border is not None else 1) + opt_int(fill) + opt_int(focus_fill)
            + s16(image) + u8(tiled) + s16(overlay) + u8(tiled) + u8(wrap) + s16(0) + s16(0) + s16(0)
            + s16(x) + s16(y) + u8(modes[0]) + u8(modes[1]) + s16(w) + s16(h) + u8(1) + u8(1)
            + u8(selectable) + u8(clip) + s16(0) + s16(0) + u8(0) + u8(0) + u8(0) + s16(0) + s16(0)
            + s16(0) + s16(-1) * 4 + u16(0) * 4 + u8(0) + u8(0) + s8(0) + s8(0) + s8(frame)
            + u8(0) + (u8(1) + obj(1009) + s16(-1) + s16(-1) + u8(at[0]) + u8(at[1]) + s16(x)
                       + s16(y) + u8(1) + u8(1) if placed else u8(0))
            + u8(0) * 3)


def text(ident, x, y, w, h, words, palette=0, font=0, align=(1, 1), **kw):
    # the last value is the text id of the words (TEXTS), so that they show in the chosen language
    return (obj(1000, ident) + base(x, y, w, h, **kw) + opt_str(words) + u8(font) + u8(font)
            + u8(palette) + u8(palette) + u8(align[0]) + u8(align[1]) + opt_int(TEXT_IDS.get(words)))


def multiline(ident, x, y, w, h, words, palette=0, font=0, **kw):
    return (obj(1002, ident) + base(x, y, w, h, **kw) + opt_str(words) + u8(font) + u8(font)
            + u8(palette) + u8(palette) + u8(1) + u8(1))


def picture(ident, x, y, slot, **kw):  # ImageControl, as big as its bitmap
    return obj(1001, ident) + base(x, y, 0, 0, modes=(0, 0), **kw) + u8(slot) + u8(1) + u8(1)


def button(ident, x, y, slot, pressed=-1, selectable=False, **kw):  # picture with a pressed look
    return obj(1003, ident) + base(x, y, 0, 0, image=slot, overlay=pressed, wrap=True,
                                   selectable=selectable, **kw)


def panel(ident, x, y, w, h, **kw):  # DummyControl: fill, frame or stretched picture only
    return obj(1003, ident) + base(x, y, w, h, **kw)


def custom(ident, kind, x, y, w=0, h=0):
    return obj(1004, ident, kind) + base(x, y, w, h, modes=(0, 0) if not w else (2, 2))


def toggle(ident, x, y, off_slot, on_slot, toggled=True, at=(5, 5)):
    return (obj(1013, ident) + base(x, y, 0, 0, modes=(0, 0), at=at) + s16(off_slot) + s16(on_slot)
            + s16(-1) + opt_str(None) * 3 + s8(-1) + s8(-1) + u8(0) * 3 + u8(0) + u8(toggled))


def box(ident, x, y, w, h, children, scroll=2, **kw):  # ScrollContainer
    return (obj(1005, ident) + base(x, y, w, h, **kw) + u8(scroll) + opt_int(0xC0C0C0) + u8(1)
            + u8(5) + u8(1) + s16(-1) + u8(0) + vector(children))


def screen(children, w=480, h=320, fill=None):
    root = obj(1005, 0) + base(0, 0, w, h, modes=(1, 1), fill=fill, placed=False)
    return u8(4) + root + u8(2) + opt_int(None) + u8(1) + u8(5) + u8(1) + s16(-1) + u8(0) + vector(children)


PANEL, DARK_PANEL, LIGHT = 0x203050, 0x102030, 0xC8D0E0


def lang_selection():  # 240x320; font O3; flags B0-B2, B4-B8
    # card id, flag, label id (the code names labels 4, 7, 10, 13, 31, 35, 39), label words
    cells = [(2, 0, 4, 'English'), (17, 1, 39, 'Français'), (8, 2, 10, 'Thai'), (11, 4, 13, 'Русский'),
             (5, 5, 7, 'Español'), (29, 6, 31, 'Deutsch'), (33, 7, 35, 'Chinese'), (37, 8, 16, '')]
    items = []  # drawn over splash.jpg (GameStateController)
    for k, (ident, flag, label, words) in enumerate(cells):
        kids = [picture(200 + k, 0, 4, flag, at=(7, 5)),
                text(label, 0, -4, 104, 16, words, 0, 3, at=(7, 6))]
        if ident == 37:
            kids.append(multiline(19, 0, -2, 104, 18, 'Español american', 9, 3, at=(7, 6)))
        items.append(box(ident, 8 + 116 * (k % 2), 40 + 68 * (k // 2), 108, 62, kids,
                         fill=PANEL, border=LIGHT, rounded=True))
    return screen(items, 240, 320)


def menumain():  # B0 play, B1 play_s, B4 exit, B5 g+, B6/B7 sound, B8 facebook, B9/B10 gift, B11 shop; O0
    return screen([
        text(2, 0, 130, 0, 0, 'PLAY', 0, at=(7, 5), image=0, overlay=1, wrap=True, selectable=True),
        button(3, 10, -10, 4, at=(5, 6)),
        button(4, 60, -10, 5, at=(5, 6)),
        button(5, 110, -10, 8, at=(5, 6)),
        button(6, -10, -10, 9, 10, at=(6, 6)),
        box(107, -60, -10, 40, 40, [toggle(7, 0, 0, 7, 6)], at=(6, 6)),
        button(9, -10, 10, 11, at=(6, 5)),
    ])  # drawn over splash.jpg (GameStateController)


def popup(w, h, children, frame=0):  # a centred panel over the screen below
    return box(100, 0, 0, w, h, children, at=(7, 7), frame=frame, fill=None if frame == 0 else PANEL)


def menu_exit():  # B6 no, B7 yes; F0 frame
    return screen([popup(280, 150, [
        text(2, 0, 22, 250, 30, 'Do you want to exit?', 0, at=(7, 5)),
        button(4, -60, 75, 6, at=(7, 5)),
        button(5, 60, 75, 7, at=(7, 5))])])


def menu_challenges():  # level map: B0 card, B1/B2 stars, B3/B4 buttons, B5 home
    cards = []
    for i in range(50):  # cards 35-49 are hidden by ChallengeMenu
        b = 3 + 6 * i
        kids = [text(b + 1, 0, 6, 76, 18, 'Mission-%d' % (i + 1), 9, at=(7, 5))]
        kids += [picture(b + 3 + k, -22 + 22 * k, -6, 1, at=(7, 6)) for k in range(3)]
        cards.append(box(b, 6 + 86 * (i % 5), 6 + 70 * (i // 5), 80, 64, kids, image=0, tiled=True))
    return screen([
        panel(1, 0, 0, 480, 320, fill=0x041322),
        text(309, 0, 8, 300, 28, 'SELECT MISSION', 10, at=(7, 5)),
        box(2, 0, 44, 440, 230, cards, scroll=1, at=(7, 5), border=LIGHT, clip=True),
        button(310, 10, -6, 3, 4, True, at=(5, 6)),
        picture(311, 14, -10, 5, at=(5, 6)),  # on the button, which takes the tap
    ])


def menu_selection():  # allies and weapon
    allies = [(21, 14, 60), (22, 15, 61), (23, 16, 62), (24, 17, 63), (25, 18, 64),
              (16, 19, 66), (17, 20, 68), (18, 21, 70), (19, 22, 72), (20, 23, 74)]
    weapons = [(30, 4), (33, 6), (36, 8), (43, 5), (46, 7), (49, 9)]
    items = [text(100, 10, 6, 300, 24, 'ALLIES AND WEAPON', 2, align=(0, 1))]
    items += [custom(8 + k, 1 + k, 14 + 56 * k, 38) for k in range(5)]
    items += [custom(13, 6, 310, 38)]
    for k, (ident, icon, marker) in enumerate(allies):
        x, y = 14 + 56 * (k % 5), 118 + 62 * (k // 5)
        items += [picture(ident, x, y, icon), picture(marker, x + 4, y + 38, 2)]
    for k, (ident, pic) in enumerate(weapons):
        x, y = 310 + 84 * (k % 2), 104 + 40 * (k // 2)
        items += [picture(ident, x, y, pic, fill=PANEL), picture(ident + 2, x + 8, y + 22, 2)]
    items += [button(52, 10, -8, 10, selectable=True, at=(5, 6)),
              button(53, -10, -8, 11, selectable=True, at=(6, 6))]
    return screen(items, fill=0x2A3A2A)


def menu_upgrades():  # weapon upgrades
    cards = []
    for k, (b, pic) in enumerate([(5, 2), (13, 3), (21, 4), (29, 5), (37, 6), (45, 7)]):
        cards.append(box(b, 4, 4 + 74 * k, 270, 68, [
            picture(b + 1, 6, 0, pic, at=(5, 7)),
            text(b + 2, 72, 4, 110, 18, '', 8, align=(0, 1)),
            text(b + 7, 72, 24, 110, 18, '', 9, align=(0, 1)),
            text(b + 4, 72, 44, 110, 18, '', 9, align=(0, 1)),
            picture(b + 3, -8, 6, 1, at=(6, 5)),
            text(b + 5, -8, 38, 70, 20, '', 11, at=(6, 5))], image=0, tiled=True))
    hero = box(53, -10, 44, 150, 160, [
        text(55, 0, 8, 140, 22, 'HERO', 2, at=(7, 5)),
        text(60, 0, 36, 140, 20, '', 9, at=(7, 5)),
        text(59, 0, 60, 140, 20, 'Health', 8, at=(7, 5)),
        text(58, 0, -10, 140, 22, '', 11, at=(7, 6))], at=(6, 5), image=12, tiled=True)
    return screen([
        text(100, 10, 8, 200, 24, 'UPGRADES', 2, align=(0, 1)),
        box(3, 10, 40, 290, 236, [box(4, 4, 4, 282, 228, cards, scroll=1, clip=True)],
            fill=DARK_PANEL, clip=True),
        hero,
        picture(61, -8, 6, 13, at=(6, 5)),
        button(1, 10, -6, 10, selectable=True, at=(5, 6)),
        button(2, -10, -6, 11, selectable=True, at=(6, 6)),
    ], fill=0x2A3A2A)


def menu_confirm_upgrade():  # B0 buy, B1 cancel, B2 damage icon, B3 coin bar
    return screen([
        box(1, 0, 0, 330, 230, [
            text(2, 0, 8, 300, 24, '', 2, at=(7, 5)),
            text(19, 0, 34, 300, 20, '', 8, at=(7, 5)),
            box(8, 10, 60, 84, 84, [custom(10, 8, 0, 0)], fill=DARK_PANEL),
            multiline(20, 104, 60, 214, 56, '', 9),
            picture(9, 104, 118, 2),
            text(23, 150, 124, 150, 22, '', 11, align=(0, 1)),
            panel(3, 0, 154, 310, 2, at=(7, 5), fill=LIGHT),
            text(6, -70, -14, 0, 0, 'CANCEL', 0, at=(7, 6), image=1, wrap=True),
            text(7, 70, -14, 0, 0, '', 0, at=(7, 6), image=0, wrap=True)],
            at=(7, 7), fill=PANEL, border=LIGHT, rounded=True),
        picture(24, -8, 6, 3, at=(6, 5)),
    ])


def menu_not_enough_gems():  # B0 buy button
    return screen([box(1, 0, 0, 280, 140, [
        text(3, 0, 24, 260, 28, 'Not enough gems', 0, at=(7, 5)),
        text(2, 0, -20, 0, 0, 'BUY GEMS', 0, at=(7, 6), image=0, wrap=True)],
        at=(7, 7), fill=PANEL, border=LIGHT, rounded=True)])


def menu_shop():
    def card(ident, x, y, pic, texts):
        kids = [picture(pic[0], 0, 22, pic[1], at=(7, 5))]
        kids += [text(t, tx, ty, tw, 16, words, palette, at=at) for t, tx, ty, tw, words, palette, at in texts]
        return box(ident, x, y, 144, 108, kids, fill=PANEL, border=LIGHT, rounded=True)
    top, mid, low = (7, 5), (7, 6), (7, 6)
    return screen([
        text(53, 0, 8, 200, 26, 'SHOP', 10, at=(7, 5)),
        box(1, 0, 40, 462, 232, [
            card(2, 4, 4, (4, 1), [(10, -30, 4, 60, 'BEST', 11, top), (11, 30, 4, 60, 'VALUE', 11, top),
                                   (3, 0, -22, 130, '1000 ^', 8, mid), (5, 0, -4, 130, '', 11, low)]),
            card(12, 156, 4, (15, 2), [(18, -30, 4, 60, 'MOST', 11, top), (19, 34, 4, 70, 'POPULAR', 11, top),
                                       (13, 0, -22, 130, '3500 ^', 8, mid), (14, 0, -4, 130, '', 11, low)]),
            card(20, 308, 4, (23, 3), [(21, 0, -22, 130, '7500 ^', 8, mid), (22, 0, -4, 130, '', 11, low)]),
            card(28, 4, 118, (31, 4), [(26, -30, 4, 60, 'FREE', 11, top), (27, 30, 4, 60, 'GEMS', 11, top),
                                       (29, 0, -22, 130, 'Watch video', 8, mid), (30, 0, -4, 130, 'FREE', 11, low)]),
            card(36, 156, 118, (39, 9), [(35, 0, 4, 130, 'Like us', 11, top), (37, 0, -22, 130, '+50 ^', 8, mid),
                                         (38, 0, -4, 130, 'LIKE', 11, low)]),
            card(47, 308, 118, (50, 10), [(42, -30, 4, 60, 'Offers', 11, top), (43, 34, 4, 70, 'Tapjoy', 11, top),
                                          (48, 0, -22, 130, 'Free gems', 8, mid), (49, 0, -4, 130, 'GET', 11, low)]),
        ], at=(7, 5)),
        button(44, 10, -6, 8, at=(5, 6)),
        text(45, 56, -14, 80, 22, 'BACK', 8, align=(0, 1), at=(5, 6)),
    ], fill=0x18243A)


def menu_revive():  # B6 revive, B7 decline, B8 gem counter; F0
    return screen([
        popup(300, 180, [
            text(2, 0, 14, 260, 28, 'REVIVE', 2, at=(7, 5)),
            multiline(3, 0, 46, 270, 40, 'Revive for gems?', 0, at=(7, 5)),
            button(6, -60, 92, 6, at=(7, 5)),
            text(4, -60, -8, 100, 22, '', 11, at=(7, 6)),
            button(7, 60, 92, 7, at=(7, 5))]),
        picture(8, 10, 6, 8),
    ])


def menu_lose():  # B0 fail, B1 video, B4 home, B5 replay, B10 gem counter; F0
    return screen([
        popup(340, 250, [
            picture(101, 0, 12, 0, at=(7, 5)),
            text(3, 0, 80, 300, 24, 'MISSION FAILED', 1, at=(7, 5)),
            text(4, 0, 108, 300, 22, 'Gems earned', 8, at=(7, 5)),
            text(5, 0, 132, 300, 22, '', 11, at=(7, 5)),
            button(6, -90, -16, 1, at=(7, 6)),
            button(8, 10, -16, 4, at=(7, 6)),
            button(9, 80, -16, 5, at=(7, 6))]),
        picture(10, 10, 6, 10),
    ])


def menu_ammo():  # B1 buttons; F0; the gem counter is drawn top left by the code
    return screen([popup(300, 180, [
        text(2, 0, 14, 260, 28, 'AMMO', 2, at=(7, 5)),
        multiline(4, 0, 48, 270, 44, '', 0, at=(7, 5)),
        text(6, -70, -16, 100, 36, 'BACK', 0, at=(7, 6), image=1, tiled=True),
        text(7, 70, -16, 100, 36, '', 0, at=(7, 6), image=1, tiled=True)])])


def menu_help_hand():  # in-game hint bubble; B0 the general at half size
    return screen([box(100, 0, 40, 360, 64, [
        picture(101, 4, 0, 0, at=(5, 7)),
        text(7, 70, 0, 280, 40, '', 3, align=(0, 1), at=(5, 7))],
        at=(7, 5), fill=0xF0F0D8, border=0x806040, rounded=True)])


def menu_pause():  # GameStateController: B0/B1 buttons, B2/B3 sound, B4 replay, B5 home
    return screen([box(100, 0, 0, 260, 200, [
        text(101, 0, 12, 220, 30, 'PAUSED', 10, at=(7, 5)),
        text(1, 0, 56, 100, 36, 'RESUME', 0, at=(7, 5), image=0, overlay=1, tiled=True, selectable=True),
        button(3, -70, -20, 4, at=(7, 6)),
        toggle(4, 0, -20, 2, 3, at=(7, 6)),  # toggled: sound off (GameEventHandler)
        button(5, 70, -20, 5, at=(7, 6))],
        at=(7, 7), fill=0x60000000 | PANEL, border=LIGHT, rounded=True)])


def menu_rateus():  # RateUsPopup: B9 rate, B10 later, B11 star; F0 the border pieces
    stars = [picture(10 + k, -84 + 42 * k, 0, 11, at=(7, 7)) for k in range(5)]
    return screen([box(3, 0, 0, 320, 230, [
        panel(1, 0, 0, 300, 40, at=(7, 5), fill=0x0696B5),  # coloured by the code's gradient
        text(5, 0, 6, 280, 28, 'RATE US', 2, at=(7, 5)),
        box(8, 0, 48, 250, 44, stars, at=(7, 5)),
        multiline(9, 0, 98, 280, 56, 'If you enjoy playing, please take a moment to rate the game.', 0,
                  at=(7, 5)),
        text(20, -70, -14, 0, 0, 'RATE', 0, at=(7, 6), image=9, wrap=True),
        text(23, 70, -14, 0, 0, 'LATER', 0, at=(7, 6), image=10, wrap=True)],
        at=(7, 7), frame=0, fill=PANEL)])


def make_menus():
    write('lang_selection.menuex', lang_selection())
    write('menumain.menuex', menumain())
    write('menu_exit.menuex', menu_exit())
    write('menu_challenges.menuex', menu_challenges())
    write('menu_allise_and_weapon_selection.menuex', menu_selection())
    write('menu_upgrades_weapons.menuex', menu_upgrades())
    write('menuConfirmUpgrade.menuex', menu_confirm_upgrade())
    write('menu_not_enough_gems.menuex', menu_not_enough_gems())
    write('menu_shop.menuex', menu_shop())
    write('menu_revive.menuex', menu_revive())
    write('menu_lose.menuex', menu_lose())
    write('menu_ammo_perches.menuex', menu_ammo())
    write('menu_help_hand.menuex', menu_help_hand())
    write('menu_pause.menuex', menu_pause())
    write('menu_rateus.menuex', menu_rateus())


if __name__ == '__main__':
    make_waves()
    make_strings()
    make_sheets()
    make_effects()
    make_menus()
