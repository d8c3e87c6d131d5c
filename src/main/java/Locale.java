/**
 * Holds the Russian text shown for commands, titles, prompts and alerts. LANGUAGES names the two
 * source languages in the order of Dictionary.ENG and Dictionary.RUS, which the TeachMode check
 * boxes rely on.
 */
public class Locale {
	static final String EXIT = "Выход";
	static final String BACK = "Назад";
	static final String TRANSLATE = "Перевод";
	static final String PREFIX = "Префикс слова";
	static final String ONE_MINUTE = "Минуточку"; // please wait ...
	static final String SEARCHING = "Идёт поиск..."; // searching

	static final String NO_VARIANTS = "Нет вариантов";
	static final String SELECT_WORD = "Выбор слова";
	static final String CHOOSE = "Выберите";

	static final String ERROR = "Ошибка";
	static final String MODE = "Режим";
	static final String TEACH = "Обучение";
	static final String INVALID_MODE = "Не выбран режим";
	static final String TRANSLATE_FROM = "Перевод с";
	static final String NOT_CORRECT = "Не правильно!";

	static final String[] LANGUAGES = {"Английского", "Русского"};
}
