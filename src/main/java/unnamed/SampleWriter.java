package unnamed;

import com.google.android.exoplayer2.Format;

import java.io.IOException;
import java.util.Arrays;

/**
 * A sample writer receives media samples being extracted.
 */
public interface SampleWriter {

    /**
     * Holds data used for data decryption.
     */
    final class CipherInfo {

        public final int cryptoMode;
        public final byte[] key;
        public final int encryptedBlocks;
        public final int clearBlocks;

        public CipherInfo(int cryptoMode, byte[] key, int encryptedBlocks, int clearBlocks) {
            this.cryptoMode = cryptoMode;
            this.key = key;
            this.encryptedBlocks = encryptedBlocks;
            this.clearBlocks = clearBlocks;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            CipherInfo that = (CipherInfo) o;
            return cryptoMode == that.cryptoMode
                    && encryptedBlocks == that.encryptedBlocks
                    && clearBlocks == that.clearBlocks
                    && Arrays.equals(key, that.key);
        }

        @Override
        public int hashCode() {
            int result = cryptoMode;
            result = 31 * result + Arrays.hashCode(key);
            result = 31 * result + encryptedBlocks;
            result = 31 * result + clearBlocks;
            return result;
        }
    }

    /**
     * 从输入中读取样本数据并写入输出。
     */
    int readFromDataSource(DataSourceInput input, int sampleSize, boolean allowEndOfInput)
            throws IOException;

    /**
     * Reads sample data from the input, with an additional int argument.
     */
    int readFromDataSourceWithAllocation(
            DataSourceInput input, int sampleSize, boolean allowEndOfInput, int maxAllocationSize)
            throws IOException;

    /**
     * Append sample data to the output.
     * 附加样本数据到输出里
     */
    void appendData(MediaFormatHolder buffer, int position, int size);

    /**
     * Commit sample data at the output.
     * 在输出端提交样本数据
     */
    void commitSample(long time, int flags, int size, int offset, CipherInfo cipherInfo);

    /**
     * Set the output format.
     * 设置输出格式
     */
    void setFormat(Format format);

    /**
     * Consume sample data.
     * 使用样本数据
     */
    void consume(MediaFormatHolder buffer, int size);
}
