// Stands in for the CCTV forecast video file that the weather data names (cctv.video_url): a tiny
// MP4 the stand-in server (StubServer, path /media/cctv.mp4) makes on this machine. It holds one
// second of one 16x16 H.264 Baseline picture, written as an uncompressed (I_PCM) macroblock, in
// the ISO base media boxes Android's MediaPlayer reads (ftyp, moov with one avc1 track, mdat).
package stub.server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

final class TinyMp4 {

    private TinyMp4() {
    }

    /** The file, made once. */
    static byte[] bytes() {
        return Holder.FILE;
    }

    private static final class Holder {
        static final byte[] FILE = build();
    }

    private static byte[] build() {
        byte[] sps = nal(0x67, sps());
        byte[] pps = nal(0x68, pps());
        byte[] idr = nal(0x65, idrSlice());
        byte[] sample = concat(u32(idr.length), idr);

        byte[] ftyp = box("ftyp", concat(ascii("isom"), u32(0x200), ascii("isom"), ascii("iso2"),
                ascii("avc1"), ascii("mp41")));
        // The chunk offset depends on the size of moov, which does not depend on the offset's value.
        byte[] moov = moov(sps, pps, sample.length, 0);
        int offset = ftyp.length + moov.length + 8;
        moov = moov(sps, pps, sample.length, offset);
        byte[] mdat = box("mdat", sample);
        return concat(ftyp, moov, mdat);
    }

    // ------------------------------------------------------------------ H.264

    private static byte[] sps() {
        Bits b = new Bits();
        b.u(8, 66);          // profile_idc: Baseline
        b.u(8, 0xC0);        // constraint_set0/1
        b.u(8, 10);          // level_idc 1.0
        b.ue(0);             // seq_parameter_set_id
        b.ue(0);             // log2_max_frame_num_minus4
        b.ue(2);             // pic_order_cnt_type
        b.ue(1);             // max_num_ref_frames
        b.u(1, 0);           // gaps_in_frame_num_value_allowed_flag
        b.ue(0);             // pic_width_in_mbs_minus1: 16 px
        b.ue(0);             // pic_height_in_map_units_minus1: 16 px
        b.u(1, 1);           // frame_mbs_only_flag
        b.u(1, 1);           // direct_8x8_inference_flag
        b.u(1, 0);           // frame_cropping_flag
        b.u(1, 0);           // vui_parameters_present_flag
        b.trailing();
        return b.toBytes();
    }

    private static byte[] pps() {
        Bits b = new Bits();
        b.ue(0);             // pic_parameter_set_id
        b.ue(0);             // seq_parameter_set_id
        b.u(1, 0);           // entropy_coding_mode_flag: CAVLC
        b.u(1, 0);           // bottom_field_pic_order_in_frame_present_flag
        b.ue(0);             // num_slice_groups_minus1
        b.ue(0);             // num_ref_idx_l0_default_active_minus1
        b.ue(0);             // num_ref_idx_l1_default_active_minus1
        b.u(1, 0);           // weighted_pred_flag
        b.u(2, 0);           // weighted_bipred_idc
        b.se(0);             // pic_init_qp_minus26
        b.se(0);             // pic_init_qs_minus26
        b.se(0);             // chroma_qp_index_offset
        b.u(1, 1);           // deblocking_filter_control_present_flag
        b.u(1, 0);           // constrained_intra_pred_flag
        b.u(1, 0);           // redundant_pic_cnt_present_flag
        b.trailing();
        return b.toBytes();
    }

    private static byte[] idrSlice() {
        Bits b = new Bits();
        b.ue(0);             // first_mb_in_slice
        b.ue(7);             // slice_type: I (all slices)
        b.ue(0);             // pic_parameter_set_id
        b.u(4, 0);           // frame_num
        b.ue(0);             // idr_pic_id
        b.u(1, 0);           // no_output_of_prior_pics_flag
        b.u(1, 0);           // long_term_reference_flag
        b.se(0);             // slice_qp_delta
        b.ue(1);             // disable_deblocking_filter_idc
        b.ue(25);            // mb_type: I_PCM
        b.align();           // pcm_alignment_zero_bits
        for (int i = 0; i < 256; i++) b.u(8, 0x5A);   // luma
        for (int i = 0; i < 64; i++) b.u(8, 0xB4);    // Cb: a blue sky tone
        for (int i = 0; i < 64; i++) b.u(8, 0x64);    // Cr
        b.trailing();
        return b.toBytes();
    }

    /** NAL header byte plus the payload with emulation-prevention bytes. */
    private static byte[] nal(int header, byte[] rbsp) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(header);
        int zeros = 0;
        for (byte value : rbsp) {
            int v = value & 0xFF;
            if (zeros >= 2 && v <= 3) {
                out.write(3);
                zeros = 0;
            }
            out.write(v);
            zeros = v == 0 ? zeros + 1 : 0;
        }
        return out.toByteArray();
    }

    private static final class Bits {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();
        private int current;
        private int count;

        void u(int n, int value) {
            for (int i = n - 1; i >= 0; i--) bit((value >> i) & 1);
        }

        void ue(int value) {
            int v = value + 1;
            int len = 32 - Integer.numberOfLeadingZeros(v);
            u(len - 1, 0);
            u(len, v);
        }

        void se(int value) {
            ue(value <= 0 ? -2 * value : 2 * value - 1);
        }

        void align() {
            while (count != 0) bit(0);
        }

        void trailing() {
            bit(1);
            align();
        }

        private void bit(int b) {
            current = (current << 1) | b;
            if (++count == 8) {
                out.write(current);
                current = 0;
                count = 0;
            }
        }

        byte[] toBytes() {
            return out.toByteArray();
        }
    }

    // ------------------------------------------------------------------ boxes

    private static byte[] moov(byte[] sps, byte[] pps, int sampleSize, int chunkOffset) {
        int timescale = 1000;
        int duration = 1000;
        byte[] matrix = concat(u32(0x10000), u32(0), u32(0), u32(0), u32(0x10000), u32(0), u32(0), u32(0),
                u32(0x40000000));
        byte[] mvhd = fullBox("mvhd", 0, 0, concat(u32(0), u32(0), u32(timescale), u32(duration),
                u32(0x10000), u16(0x100), new byte[10], matrix, new byte[24], u32(2)));
        byte[] tkhd = fullBox("tkhd", 0, 3, concat(u32(0), u32(0), u32(1), u32(0), u32(duration),
                new byte[8], u16(0), u16(0), u16(0), u16(0), matrix, u32(16 << 16), u32(16 << 16)));
        byte[] mdhd = fullBox("mdhd", 0, 0, concat(u32(0), u32(0), u32(timescale), u32(duration),
                u16(0x55C4), u16(0)));
        byte[] hdlr = fullBox("hdlr", 0, 0, concat(u32(0), ascii("vide"), new byte[12],
                ascii("VideoHandler"), new byte[1]));
        byte[] vmhd = fullBox("vmhd", 0, 1, new byte[8]);
        byte[] dinf = box("dinf", fullBox("dref", 0, 0, concat(u32(1), fullBox("url ", 0, 1, new byte[0]))));
        byte[] avcC = box("avcC", concat(new byte[]{1, 66, (byte) 0xC0, 10, (byte) 0xFF, (byte) 0xE1},
                u16(sps.length), sps, new byte[]{1}, u16(pps.length), pps));
        byte[] avc1 = box("avc1", concat(new byte[6], u16(1), new byte[16], u16(16), u16(16),
                u32(0x480000), u32(0x480000), u32(0), u16(1), new byte[32], u16(0x18), u16(0xFFFF), avcC));
        byte[] stsd = fullBox("stsd", 0, 0, concat(u32(1), avc1));
        byte[] stts = fullBox("stts", 0, 0, concat(u32(1), u32(1), u32(duration)));
        byte[] stsc = fullBox("stsc", 0, 0, concat(u32(1), u32(1), u32(1), u32(1)));
        byte[] stsz = fullBox("stsz", 0, 0, concat(u32(0), u32(1), u32(sampleSize)));
        byte[] stco = fullBox("stco", 0, 0, concat(u32(1), u32(chunkOffset)));
        byte[] stbl = box("stbl", concat(stsd, stts, stsc, stsz, stco));
        byte[] minf = box("minf", concat(vmhd, dinf, stbl));
        byte[] mdia = box("mdia", concat(mdhd, hdlr, minf));
        byte[] trak = box("trak", concat(tkhd, mdia));
        return box("moov", concat(mvhd, trak));
    }

    private static byte[] box(String type, byte[] payload) {
        return concat(u32(payload.length + 8), ascii(type), payload);
    }

    private static byte[] fullBox(String type, int version, int flags, byte[] payload) {
        return box(type, concat(u32((version << 24) | flags), payload));
    }

    private static byte[] u32(int v) {
        return new byte[]{(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v};
    }

    private static byte[] u16(int v) {
        return new byte[]{(byte) (v >>> 8), (byte) v};
    }

    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) out.write(p, 0, p.length);
        return out.toByteArray();
    }
}
