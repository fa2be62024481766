package unnamed;

import java.io.InputStream;
import java.util.Properties;

/**
 * The pinyin of each Chinese character: pinyin4j's table (/pinyindb/unicode_to_hanyu_pinyin.txt, lines such as
 * "5F20 (zhang1)") by the character's upper-case hex code.
 */
public final class ChineseToPinyinResource {
    public final Properties unicodeToHanyuPinyinTable = new Properties();

    private ChineseToPinyinResource() {
        try (InputStream in = ChineseToPinyinResource.class.getResourceAsStream("/pinyindb/unicode_to_hanyu_pinyin.txt")) {
            unicodeToHanyuPinyinTable.load(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final class ChineseToPinyinResourceHolder {
        public static final ChineseToPinyinResource theInstance = new ChineseToPinyinResource();
    }
}
