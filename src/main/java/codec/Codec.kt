/*
 * CodecConfiguration bundles what opening a codec needs, with surface and crypto optional. An
 * AdapterFactory turns it into a CodecAdapter; DirectCodecAdapter is one that wraps a single
 * MediaCodec.
 */
package codec

import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaCrypto
import android.media.MediaFormat
import android.view.Surface

class CodecConfiguration(val codecInfo: MediaCodecInfo, val format: MediaFormat, val surface: Surface?, val crypto: MediaCrypto?)

interface CodecAdapter

class DirectCodecAdapter(val codec: MediaCodec) : CodecAdapter

interface AdapterFactory {
    fun openCodec(mediaCodecInfo: CodecConfiguration): CodecAdapter
}
