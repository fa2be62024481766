/*
 * Reads every phone row from the contacts provider, turns each into a ContactItem with display
 * name, lowercase toneless pinyin and a number stripped of spaces, dashes and country prefixes,
 * and sorts the list by first pinyin character. Rows whose pinyin is empty or whose processing
 * throws are skipped. toPinyin replaces each character above 128 with the first reading in the
 * pinyin4j resource table and copies other characters as they are.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 通讯录读取工具
 *
 */
public final class ContactsReader {

	public static final class ContactItem {
		public String name;
		/**
		 * Never null in returned items: a null name makes toPinyin throw, and that row is skipped
		 * by the catch.
		 */
		public String pinyin;
		public String phone;
	}

	public static ArrayList<ContactItem> readContacts(Context context) {
		final Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;

		final ArrayList<ContactItem> results = new ArrayList<>();

		Cursor cursor = null;

		try {
			// A null projection returns all columns, and rows come ordered by contact_id.
			cursor = context.getContentResolver().query(uri, null, null, null, "contact_id");
			if (null != cursor) {
				while (cursor.moveToNext()) {
					try {
						final String[] columnNames = cursor.getColumnNames();
						final Map<String, String> map = new HashMap<>();

						for (String columnName : columnNames) {
							map.put(columnName, cursor.getString(cursor.getColumnIndex(columnName)));
						}
						final ContactItem contact = new ContactItem();
						String name = map.get(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
						contact.name = name;
						String pinyin = toPinyin(name).toLowerCase();
						// E.g. an empty name, or one whose characters all lack table entries,
						// gives "" and the row is dropped.
						if (TextUtils.isEmpty(pinyin)) { // 没有名字
							continue;
						}
						if (null != name) {
							contact.pinyin = pinyin;
						}
						String phone = map.get(ContactsContract.CommonDataKinds.Phone.NUMBER);
						if (null != phone) {
							// replace removes every occurrence, not only a leading one; e.g. "+86
							// 12-34" becomes "1234".
							phone = phone.replace(" ", "");
							phone = phone.replace("+86", "");
							phone = phone.replace("0086", "");
							phone = phone.replace("-", "");
							contact.phone = phone;
						}
						results.add(contact);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}

		// Compares first characters only: non-digits come before digits, and equal first
		// characters compare 0 so the stable sort keeps read order; e.g. "wang", "1a", "li" sort
		// to "li", "wang", "1a".
		Collections.sort(results, new Comparator<ContactItem>() {
			@Override
			public int compare(ContactItem contact1, ContactItem contact2) {
				final char[] firstPinyins = contact1.pinyin.toCharArray();
				final char[] secondPinyins = contact2.pinyin.toCharArray();
				if (firstPinyins.length > 0 && secondPinyins.length > 0) {
					if (firstPinyins[0] >= '0' && firstPinyins[0] <= '9') {
						if (secondPinyins[0] >= '0' && secondPinyins[0] <= '9') {
							return firstPinyins[0] - secondPinyins[0];
						} else {
							return 1;
						}
					} else if (secondPinyins[0] >= '0' && secondPinyins[0] <= '9') {
						return -1;
					}
					return firstPinyins[0] - secondPinyins[0];
				}
				return 0;
			}
		});

		return results;
	}

	private static String toPinyin(String simpleChinese) {
		char[] chineseCharArray = simpleChinese.toCharArray();
		String result = "";

		// 小写、不带声调
		HanyuPinyinOutputFormat outputFormat = new HanyuPinyinOutputFormat();
		outputFormat.caseType = HanyuPinyinCaseType.LOWERCASE;
		// vCharType keeps its default; with WITHOUT_TONE the tone-mark check and branch below are
		// never taken.
		outputFormat.toneType = HanyuPinyinToneType.WITHOUT_TONE;

		for (char hanZi : chineseCharArray) {
			if (hanZi > 128) {
				try {
					ChineseToPinyinResource resource = ChineseToPinyinResource.ChineseToPinyinResourceHolder.theInstance;
					// The lookup key is the char's uppercase hex code, e.g. 0x4E2D gives "4E2D".
					String codePointHex = Integer.toHexString(hanZi).toUpperCase();
					String record = resource.unicodeToHanyuPinyinTable.getProperty(codePointHex);
					// Only records wrapped in parentheses other than "(none0)" are kept; otherwise
					// the character adds nothing.
					if (!(record != null && !record.equals("(none0)") && record.startsWith("(")
							&& record.endsWith(")"))) {
						record = null;
					}
					String[] pinyinStrings;
					if (record != null) {
						// Strips the outer parentheses and splits on commas, e.g. "(ab1,cd4)"
						// gives "ab1" and "cd4".
						pinyinStrings = record.substring(record.indexOf("(") + 1, record.lastIndexOf(")")).split(",");
					} else {
						pinyinStrings = null;
					}
					if (pinyinStrings != null) {
						for (int i = 0; i < pinyinStrings.length; i++) {
							String pinyin = pinyinStrings[i];
							if (HanyuPinyinToneType.WITH_TONE_MARK == outputFormat.toneType
									&& (HanyuPinyinVCharType.WITH_V == outputFormat.vCharType
									|| HanyuPinyinVCharType.WITH_U_AND_COLON == outputFormat.vCharType)) {
								throw new BadHanyuPinyinOutputFormatCombination("tone marks cannot be added to v or u:");
							}
							if (HanyuPinyinToneType.WITHOUT_TONE == outputFormat.toneType) {
								// Drops tone digits 1 to 5, e.g. "ab1" becomes "ab".
								pinyin = pinyin.replaceAll("[1-5]", "");
							} else if (HanyuPinyinToneType.WITH_TONE_MARK == outputFormat.toneType) {
								pinyin = pinyin.replaceAll("u:", "v").toLowerCase();
								if (pinyin.matches("[a-z]*[1-5]?")) {
									char markedVowel = '$';
									// The mark goes on 'a' if present, else 'e', else the 'o' of
									// "ou", else the last of a, e, i, o, u or v.
									if (pinyin.matches("[a-z]*[1-5]")) {
										int toneNumber = Character.getNumericValue(pinyin.charAt(pinyin.length() - 1));
										int markIndex = pinyin.indexOf('a');
										int indexOfE = pinyin.indexOf('e');
										int indexOfOu = pinyin.indexOf("ou");
										if (-1 != markIndex) {
											markedVowel = 'a';
										} else if (-1 != indexOfE) {
											markIndex = indexOfE;
											markedVowel = 'e';
										} else if (-1 != indexOfOu) {
											markedVowel = "ou".charAt(0);
											markIndex = indexOfOu;
										} else {
											// 从后往前找最后一个元音
											for (markIndex = pinyin.length() - 1; markIndex >= 0; markIndex--) {
												if (String.valueOf(pinyin.charAt(markIndex)).matches("[aeiouv]")) {
													markedVowel = pinyin.charAt(markIndex);
													break;
												}
											}
										}
										if ('$' != markedVowel && -1 != markIndex) {
											// Five entries per vowel, indexed by vowel position
											// times five plus tone minus one, e.g. 'e' with tone 3
											// picks 1*5+2 = 7.
											char markedChar = "\u0101\u00e1\u0103\u00e0a\u0113\u00e9\u0115\u00e8e\u012b\u00ed\u012d\u00eci\u014d\u00f3\u014f\u00f2o\u016b\u00fa\u016d\u00f9u\u01d6\u01d8\u01da\u01dc\u00fc"
													.charAt("aeiouv".indexOf(markedVowel) * 5 + (toneNumber - 1));
											StringBuffer buffer = new StringBuffer()
													.append(pinyin.substring(0, markIndex).replaceAll("v", "\u00fc"))
													.append(markedChar);
											// The rest after the marked vowel drops its last char,
											// the tone digit, and gets the same v replacement as
											// the part before.
											pinyin = buffer.append(pinyin.substring(markIndex + 1, pinyin.length() - 1)
													.replaceAll("v", "\u00fc")).toString();
										}
									} else {
										pinyin = pinyin.replaceAll("v", "\u00fc");
									}
								}
							}
							if (HanyuPinyinVCharType.WITH_V == outputFormat.vCharType) {
								pinyin = pinyin.replaceAll("u:", "v");
							} else if (HanyuPinyinVCharType.WITH_U_UNICODE == outputFormat.vCharType) {
								pinyin = pinyin.replaceAll("u:", "\u00fc");
							}
							if (HanyuPinyinCaseType.UPPERCASE == outputFormat.caseType) {
								pinyin = pinyin.toUpperCase();
							}
							pinyinStrings[i] = pinyin;
						}
					}
					if (null != pinyinStrings && pinyinStrings.length > 0) {
						// Only the first of several readings is kept.
						result += pinyinStrings[0];
					}
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					e.printStackTrace();
				}
			} else {
				// Characters up to 128, such as ASCII letters, digits and spaces, are copied
				// unchanged.
				result += hanZi;
			}
		}

		return result;
	}

}
