package unnamed;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

/** How ContactsReader writes pinyin (pinyin4j's output format with open fields): by default lower case, tone numbers, "u:". */
public final class HanyuPinyinOutputFormat {
    public HanyuPinyinCaseType caseType = HanyuPinyinCaseType.LOWERCASE;
    public HanyuPinyinToneType toneType = HanyuPinyinToneType.WITH_TONE_NUMBER;
    public HanyuPinyinVCharType vCharType = HanyuPinyinVCharType.WITH_U_AND_COLON;
}
