#!/usr/bin/env python3
"""Small resources.arsc post-processor for aapt v1 outputs.

  arsctool.py dump IN.apk
  arsctool.py public IN.apk OUT.apk
      mark every entry of every typeSpec public (so aapt -I accepts references to base attrs)
  arsctool.py shadow IN.apk OUT.apk NAMES.txt
      rename entries listed as type/name (one a line) to name__base, so that aapt -I IN
      no longer sees them (a feature may then define its own resources of those names)
  arsctool.py feature IN.apk OUT.apk PKG_ID [TYPE_MAP [RENAMES]]
      IN.apk built with `aapt package --shared-lib` (package id 0x00).
      Sets the package id to PKG_ID (e.g. 0x75).  TYPE_MAP (e.g. "1:5,2:1,3:2,4:3,5:4",
      aapt type id -> final type id) renumbers type ids: typeSpec/type chunks, the type string
      pool order, and every reference to the package's own resources (package byte 0x00 or
      PKG_ID) in resources.arsc values/bags and in all compiled XML files of the APK.
"""
import struct, sys, zipfile

RES_STRING_POOL, RES_TABLE, RES_XML = 0x0001, 0x0002, 0x0003
RES_TABLE_PACKAGE, RES_TABLE_TYPE, RES_TABLE_TYPE_SPEC, RES_TABLE_LIBRARY = 0x0200, 0x0201, 0x0202, 0x0203
RES_XML_RESOURCE_MAP, RES_XML_START_ELEMENT = 0x0180, 0x0102
REF_TYPES = {0x01, 0x02, 0x07, 0x08}  # REFERENCE, ATTRIBUTE, DYNAMIC_REFERENCE, DYNAMIC_ATTRIBUTE

class Ctx:
    def __init__(self, pkg_id=None, tmap=None, renames=None, shadow=None):
        self.pkg_id, self.tmap, self.log = pkg_id, tmap or {}, []
        self.renames, self.shadow = renames or {}, shadow or set()
    def rid(self, r):
        p, t = r >> 24, (r >> 16) & 0xff
        if r and p in (0, self.pkg_id) and t in self.tmap:
            return (r & 0xff00ffff) | (self.tmap[t] << 16)
        return r
    def fix_u32(self, buf, off):
        v = struct.unpack_from('<I', buf, off)[0]
        nv = self.rid(v)
        if nv != v: struct.pack_into('<I', buf, off, nv)
    def fix_value(self, buf, off):  # Res_value: size u16, res0 u8, dataType u8, data u32
        if buf[off + 3] in REF_TYPES: self.fix_u32(buf, off + 4)

def read_pool(buf, off):
    t, hs, sz, cnt, scnt, flags, sstart, ystart = struct.unpack_from('<HHIIIIII', buf, off)
    utf8 = bool(flags & 0x100)
    offs = struct.unpack_from('<%dI' % cnt, buf, off + hs)
    out = []
    for o in offs:
        p = off + sstart + o
        if utf8:
            n = buf[p]; p += 2 if n & 0x80 else 1
            n = buf[p]; 
            if n & 0x80: n = ((n & 0x7f) << 8) | buf[p + 1]; p += 2
            else: p += 1
            out.append(bytes(buf[p:p + n]).decode('utf-8'))
        else:
            n = struct.unpack_from('<H', buf, p)[0]; p += 2
            if n & 0x8000: n = ((n & 0x7fff) << 16) | struct.unpack_from('<H', buf, p)[0]; p += 2
            out.append(bytes(buf[p:p + 2 * n]).decode('utf-16le'))
    assert scnt == 0, 'styled type pool not supported'
    return out

def write_pool_utf16(strings):
    data = b''; offs = []
    for s in strings:
        offs.append(len(data)); e = s.encode('utf-16le'); n = len(e) // 2
        assert n < 0x8000
        data += struct.pack('<H', n) + e + b'\0\0'
    while len(data) % 4: data += b'\0'
    hs = 28; sstart = hs + 4 * len(strings)
    return struct.pack('<HHIIIIII', RES_STRING_POOL, hs, sstart + len(data), len(strings), 0, 0, sstart, 0) + struct.pack('<%dI' % len(strings), *offs) + data

def fix_type_chunk(buf, off, ctx):
    t, hs, sz = struct.unpack_from('<HHI', buf, off)
    tid, flags, _, count, estart = struct.unpack_from('<BBHII', buf, off + 8)
    if flags & 0x01: raise SystemExit('sparse type chunks not supported')
    eoffs = struct.unpack_from('<%dI' % count, buf, off + hs)
    for eo in eoffs:
        if eo == 0xffffffff: continue
        p = off + estart + eo
        esize, eflags = struct.unpack_from('<HH', buf, p)
        if eflags & 0x0001:  # FLAG_COMPLEX: ResTable_map_entry: parent u32, count u32, then ResTable_map{name u32, Res_value}
            ctx.fix_u32(buf, p + 8)
            n = struct.unpack_from('<I', buf, p + 12)[0]
            q = p + esize
            for _ in range(n):
                ctx.fix_u32(buf, q); ctx.fix_value(buf, q + 4); q += 12
        else:
            ctx.fix_value(buf, p + esize)
    if tid in ctx.tmap: buf[off + 8] = ctx.tmap[tid]

def process_arsc(buf, ctx, mode):
    t, hs, size, npk = struct.unpack_from('<HHII', buf, 0)
    assert t == RES_TABLE
    off, out = hs, bytearray(buf[:hs])
    while off < size:
        ct, chs, csz = struct.unpack_from('<HHI', buf, off)
        chunk = bytearray(buf[off:off + csz])
        if ct == RES_TABLE_PACKAGE:
            chunk = process_package(chunk, ctx, mode)
        out += chunk; off += csz
    struct.pack_into('<I', out, 4, len(out))
    return out

def process_package(pk, ctx, mode):
    pid = struct.unpack_from('<I', pk, 8)[0]
    name = bytes(pk[12:268]).decode('utf-16le').split('\0')[0]
    chs = struct.unpack_from('<H', pk, 2)[0]
    type_str_off = struct.unpack_from('<I', pk, 268)[0]
    types = read_pool(pk, type_str_off)
    ctx.log.append('package id=0x%02x name=%s types=%s' % (pid, name, ','.join('%d:%s' % (i + 1, s) for i, s in enumerate(types))))
    if mode == 'feature' and ctx.pkg_id is not None:
        if pid != 0: raise SystemExit('expected a --shared-lib package (id 0x00), got 0x%02x' % pid)
        struct.pack_into('<I', pk, 8, ctx.pkg_id)
    # walk sub-chunks (after header; skip the two string pools)
    subs = []; so = chs
    while so < len(pk):
        st, shs, ssz = struct.unpack_from('<HHI', pk, so)
        subs.append((so, st, ssz)); so += ssz
    for so, st, ssz in subs:
        if st == RES_TABLE_TYPE_SPEC:
            tid, _, _, cnt = struct.unpack_from('<BBHI', pk, so + 8)
            if mode == 'public':
                for i in range(cnt):
                    q = so + 16 + 4 * i
                    struct.pack_into('<I', pk, q, struct.unpack_from('<I', pk, q)[0] | 0x40000000)
            if mode == 'feature':
                ctx.log.append('  typeSpec %d (%s) entries=%d -> type id %d' % (tid, types[tid - 1], cnt, ctx.tmap.get(tid, tid)))
                if tid in ctx.tmap: pk[so + 8] = ctx.tmap[tid]
        elif st == RES_TABLE_TYPE and mode == 'feature':
            fix_type_chunk(pk, so, ctx)
        elif st == RES_TABLE_LIBRARY:
            n = struct.unpack_from('<I', pk, so + 8)[0]
            for i in range(n):
                eo = so + 12 + i * 260
                lid = struct.unpack_from('<I', pk, eo)[0]
                ctx.log.append('  library entry 0x%02x %s' % (lid, bytes(pk[eo + 4:eo + 260]).decode('utf-16le').split('\0')[0]))
    if mode == 'shadow':
        pk = shadow_keys(pk, types, ctx)
    if mode == 'feature' and (ctx.tmap or ctx.renames):
        # reorder the type string pool so that index (final id - 1) names the right type
        n = max(len(types), max(ctx.tmap.values(), default=0))
        new = ['<empty>'] * n
        for i, s in enumerate(types):
            new[ctx.tmap.get(i + 1, i + 1) - 1] = ctx.renames.get(s, s)
        pool = write_pool_utf16(new)
        old_sz = struct.unpack_from('<I', pk, type_str_off + 4)[0]
        delta = len(pool) - old_sz
        pk = pk[:type_str_off] + pool + pk[type_str_off + old_sz:]
        key_off = struct.unpack_from('<I', pk, 276)[0]
        if key_off > type_str_off: struct.pack_into('<I', pk, 276, key_off + delta)
        struct.pack_into('<I', pk, 4, len(pk))
        ctx.log.append('  type pool -> ' + ','.join('%d:%s' % (i + 1, s) for i, s in enumerate(new)))
    return pk

def shadow_keys(pk, types, ctx):
    """Rename the key of every entry whose (type, name) is in ctx.shadow to name + '__base'."""
    key_off = struct.unpack_from('<I', pk, 276)[0]
    keys = read_pool(pk, key_off)
    old_sz = struct.unpack_from('<I', pk, key_off + 4)[0]
    index = {}
    so = key_off + old_sz
    n = 0
    while so < len(pk):
        st, shs, ssz = struct.unpack_from('<HHI', pk, so)
        if st == RES_TABLE_TYPE:
            tid, flags, _, count, estart = struct.unpack_from('<BBHII', pk, so + 8)
            tname = types[tid - 1]
            for eo in struct.unpack_from('<%dI' % count, pk, so + shs):
                if eo == 0xffffffff: continue
                q = so + estart + eo
                k = struct.unpack_from('<I', pk, q + 4)[0]
                if (tname, keys[k]) in ctx.shadow:
                    nk = keys[k] + '__base'
                    if nk not in index: index[nk] = len(keys); keys.append(nk)
                    struct.pack_into('<I', pk, q + 4, index[nk]); n += 1
        so += ssz
    pool = write_pool_utf16(keys)
    pk = pk[:key_off] + pool + pk[key_off + old_sz:]
    struct.pack_into('<I', pk, 4, len(pk))
    ctx.log.append('  shadowed %d entries (%d names)' % (n, len(index)))
    return pk

def process_xml(buf, ctx):
    t, hs, size = struct.unpack_from('<HHI', buf, 0)
    if t != RES_XML: return buf
    buf = bytearray(buf); off = hs
    while off < size:
        ct, chs, csz = struct.unpack_from('<HHI', buf, off)
        if ct == RES_XML_RESOURCE_MAP:
            for q in range(off + chs, off + csz, 4): ctx.fix_u32(buf, q)
        elif ct == RES_XML_START_ELEMENT:
            ext = off + chs
            astart, asize, acount = struct.unpack_from('<HHH', buf, ext + 8)
            for i in range(acount):
                a = ext + astart + i * asize
                ctx.fix_value(buf, a + 12)
        off += csz
    return bytes(buf)

def main():
    cmd = sys.argv[1]
    src = sys.argv[2]
    with zipfile.ZipFile(src) as z:
        arsc = bytearray(z.read('resources.arsc'))
        if cmd == 'dump':
            ctx = Ctx(); process_arsc(arsc, ctx, 'dump'); print('\n'.join(ctx.log)); return
        dst = sys.argv[3]
        if cmd == 'public':
            ctx = Ctx(); arsc = process_arsc(arsc, ctx, 'public')
        elif cmd == 'shadow':   # shadow IN OUT LISTFILE (lines: type/name)
            names = {tuple(l.strip().split('/', 1)) for l in open(sys.argv[4]) if '/' in l}
            ctx = Ctx(shadow=names); arsc = process_arsc(arsc, ctx, 'shadow')
        elif cmd == 'rename':   # rename IN OUT placeholder=navigation (base package: type names only)
            ctx = Ctx(None, {}, dict(kv.split('=') for kv in sys.argv[4].split(',')))
            arsc = process_arsc(arsc, ctx, 'feature')
        elif cmd == 'feature':
            pid = int(sys.argv[4], 16)
            tmap = {}
            if len(sys.argv) > 5 and sys.argv[5]:
                for kv in sys.argv[5].split(','):
                    a, b = kv.split(':'); tmap[int(a)] = int(b)
            renames = dict(kv.split('=') for kv in sys.argv[6].split(',')) if len(sys.argv) > 6 and sys.argv[6] else {}
            ctx = Ctx(pid, {a: b for a, b in tmap.items() if a != b}, renames)
            arsc = process_arsc(arsc, ctx, 'feature')
        print('\n'.join(ctx.log))
        with zipfile.ZipFile(dst, 'w') as o:
            for info in z.infolist():
                data = z.read(info.filename)
                if info.filename == 'resources.arsc': data = bytes(arsc)
                elif cmd == 'feature' and info.filename.endswith('.xml') and data[:2] == b'\x03\x00':
                    data = process_xml(data, ctx)
                o.writestr(info, data)

main()
