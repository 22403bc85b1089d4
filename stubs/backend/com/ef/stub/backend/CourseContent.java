// Stands in for the back end's course content: one small course with two levels, their units,
// lessons, modules and activities of every template type the app plays, with their blurbs
// (translations) and media files.
package com.ef.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The course data set. Titles travel as "text::blurbId" (the app reads the number after "::") and
 * activity texts may carry "getTrans::blurbId" tokens that the app replaces from the blurbs sent
 * with the activity content.
 */
public class CourseContent {

    /** Activity template type codes, as the app numbers them. */
    static final String[] TYPE_NAMES = {
            "multiple select, image source", "multiple select, audio source", "flashcard speaking",
            "multiple select, text source", "language comparison", "language focus", "video vocabulary",
            "flashcard presentation", "multiple select, long audio/video", "audio/video role play", "reading",
            "branching role play", "horizontal sequencing", "vertical sequencing", "writing"};

    public final int courseId = 201;
    public final String courseTypeCode = "GE";
    public final String courseVersion = "1.0";
    public final int courseNameBlurb;
    public final List<Level> levels = new ArrayList<>();

    final Map<Integer, String> blurbs = new LinkedHashMap<>();
    final Map<Integer, Activity> activities = new LinkedHashMap<>();
    final Map<Integer, Module> modules = new LinkedHashMap<>();
    final Map<Integer, Lesson> lessons = new LinkedHashMap<>();
    final Map<Integer, Unit> units = new LinkedHashMap<>();

    private final String baseUrl;
    private final MediaFiles media;
    private int nextBlurb = 60000;
    private int nextActivity = 7001;
    private int readings;
    private int longMedia;
    private int rolePlays;
    private int writings;

    private static final String[][][] THEMES = {
            {   // level 1
                    {"Meeting people", "Saying hello", "hello", "goodbye", "name", "friend"},
                    {"Meeting people", "Where are you from?", "country", "city", "live", "from"},
                    {"Around town", "Finding your way", "street", "left", "right", "bank"},
                    {"Around town", "At the cafe", "coffee", "tea", "water", "menu"},
            },
            {   // level 2
                    {"Work and jobs", "What do you do?", "job", "office", "teacher", "doctor"},
                    {"Work and jobs", "A day at work", "meeting", "email", "break", "report"},
                    {"Food and drink", "Going shopping", "bread", "apples", "cheese", "price"},
                    {"Food and drink", "Cooking dinner", "cook", "soup", "recipe", "kitchen"},
            },
    };

    CourseContent(String baseUrl, MediaFiles media) {
        this.baseUrl = baseUrl;
        this.media = media;
        courseNameBlurb = blurb("General English");
        int typeCursor = 0;
        Map<Module, String[]> presentationsOnly = new LinkedHashMap<>();
        Map<Lesson, Activity> rolePlaysOf = new LinkedHashMap<>();
        Map<Lesson, String[]> themesOf = new HashMap<>();
        for (int l = 0; l < 2; l++) {
            Level level = new Level(1001 + l, l + 1, blurb("Level " + (l + 1) + (l == 0 ? " - Beginner" : " - Elementary")),
                    media.image("level" + (l + 1)));
            levels.add(level);
            for (int u = 0; u < 2; u++) {
                String[] firstTheme = THEMES[l][u * 2];
                Unit unit = new Unit(2000 + (l + 1) * 10 + (u + 1), blurb("Unit " + (u + 1) + ": " + firstTheme[0]),
                        media.image("unit" + (l + 1) + (u + 1)), level.id);
                level.units.add(unit);
                units.put(unit.id, unit);
                for (int s = 0; s < 2; s++) {
                    String[] theme = THEMES[l][u * 2 + s];
                    Lesson lesson = new Lesson(3000 + (l + 1) * 100 + (u + 1) * 10 + (s + 1), blurb(theme[1]),
                            blurb("Learn to talk about " + theme[2] + ", " + theme[3] + " and " + theme[4] + "."),
                            media.image("lesson" + (l + 1) + (u + 1) + (s + 1)), s == 0 ? "left" : "right", unit.id);
                    unit.lessons.add(lesson);
                    lessons.put(lesson.id, lesson);
                    for (int m = 0; m < 2; m++) {
                        int firstType = (typeCursor++) % 15;
                        int secondType = (typeCursor++) % 15;
                        // a role play goes to the lesson's final task (below), so it has no part in this one
                        int shownType = firstType == 9 ? secondType : firstType;
                        Module module = new Module(4000 + (l + 1) * 1000 + (u + 1) * 100 + (s + 1) * 10 + (m + 1),
                                blurb(m == 0 ? "Vocabulary: " + theme[1] : "Practice: " + theme[1]),
                                blurb("In this module you practise " + TYPE_NAMES[shownType]
                                        + (firstType == 9 || secondType == 9 ? "." : " and " + TYPE_NAMES[secondType] + ".")),
                                moduleType(shownType), lesson.id);
                        lesson.modules.add(module);
                        modules.put(module.id, module);
                        // a final task opens with its review of the key language (the app's start skips it);
                        // writing comes as two activities, a gap fill and a paragraph
                        int other = firstType == 14 ? secondType : firstType;
                        for (int type : firstType == 14 || secondType == 14 ? new int[]{other, 14, 14} : new int[]{firstType, secondType}) {
                            Activity activity = buildActivity(nextActivity++, type, theme, type == 9 ? module.id - m + 2 : module.id); // ..13 for a role play
                            activities.put(activity.id, activity);
                            if (type == 9) {
                                rolePlaysOf.put(lesson, activity);
                                themesOf.put(lesson, theme);
                            } else {
                                module.activities.add(activity);
                            }
                        }
                        if (firstType >= 5 && firstType <= 7 && secondType >= 5 && secondType <= 7) {
                            presentationsOnly.put(module, theme);
                        }
                    }
                }
            }
        }
        // presentations have no score, so a module of them alone could never be passed: it ends with a text
        // multiple choice on its theme (built last, so every other id stays as it was)
        for (Map.Entry<Module, String[]> m : presentationsOnly.entrySet()) {
            Activity activity = buildActivity(nextActivity++, 3, m.getValue(), m.getKey().id);
            m.getKey().activities.add(activity);
            activities.put(activity.id, activity);
        }
        // a role play plays in its lesson's final task (module ..13, type 1, built last too), where the app gives it
        // its story line: after the task's review of the key language, a language focus that the app's start skips
        for (Map.Entry<Lesson, Activity> r : rolePlaysOf.entrySet()) {
            String[] theme = themesOf.get(r.getKey());
            Module module = new Module(r.getValue().moduleId, blurb("Final task: " + theme[1]),
                    blurb("In this module you review the key language and play your part in a conversation."), 1, r.getKey().id);
            r.getKey().modules.add(module);
            modules.put(module.id, module);
            Activity review = buildActivity(nextActivity++, 5, theme, module.id);
            module.activities.add(review);
            activities.put(review.id, review);
            module.activities.add(r.getValue());
        }
    }

    int blurb(String text) {
        int id = nextBlurb++;
        blurbs.put(id, text);
        return id;
    }

    String titleOf(int blurbId) {
        return blurbs.get(blurbId) + "::" + blurbId;
    }

    String translation(int blurbId) {
        return blurbs.get(blurbId);
    }

    public Level level(int levelId) {
        for (Level level : levels) {
            if (level.id == levelId) {
                return level;
            }
        }
        return null;
    }

    Level levelOfUnit(int unitId) {
        Unit unit = units.get(unitId);
        return unit == null ? null : level(unit.levelId);
    }

    Level levelOfModule(int moduleId) {
        Module module = modules.get(moduleId);
        if (module == null) {
            return null;
        }
        Lesson lesson = lessons.get(module.lessonId);
        return levelOfUnit(lesson.unitId);
    }

    Module moduleOfActivity(int activityId) {
        Activity activity = activities.get(activityId);
        return activity == null ? null : modules.get(activity.moduleId);
    }

    private static int moduleType(int activityType) {
        switch (activityType) {
            case 6: case 7: case 2: return 2;      // vocabulary
            case 5: return 4;                      // language focus
            case 10: return 8;                     // reading
            case 1: case 8: return 9;              // listening
            case 4: case 9: case 11: return 10;    // speaking
            case 14: return 1;                     // final task (writing)
            case 12: case 13: return 6;            // grammar
            default: return 5;                     // functions
        }
    }

    // ---- JSON for the app ---------------------------------------------------------------------

    JsonObject levelJson(Level level) {
        JsonObject json = new JsonObject();
        json.addProperty("levelId", level.id);
        json.addProperty("title", titleOf(level.titleBlurb));
        json.addProperty("courseVersion", courseVersion);
        json.addProperty("imagePath", level.imagePath);
        JsonArray unitArray = new JsonArray();
        for (Unit unit : level.units) {
            unitArray.add(unitJson(unit));
        }
        json.add("units", unitArray);
        return json;
    }

    JsonObject unitJson(Unit unit) {
        JsonObject json = new JsonObject();
        json.addProperty("unitId", unit.id);
        json.addProperty("title", titleOf(unit.titleBlurb));
        json.addProperty("imagePath", unit.imagePath);
        json.addProperty("courseVersion", courseVersion);
        JsonArray lessonArray = new JsonArray();
        for (Lesson lesson : unit.lessons) {
            JsonObject l = new JsonObject();
            l.addProperty("lessonId", lesson.id);
            l.addProperty("title", titleOf(lesson.titleBlurb));
            l.addProperty("details", titleOf(lesson.detailsBlurb));
            l.addProperty("imagePath", lesson.imagePath);
            l.addProperty("imageAlignment", lesson.imageAlignment);
            l.addProperty("courseVersion", courseVersion);
            JsonArray moduleArray = new JsonArray();
            for (Module module : lesson.modules) {
                JsonObject m = new JsonObject();
                m.addProperty("moduleId", module.id);
                m.addProperty("title", titleOf(module.titleBlurb));
                m.addProperty("introduction", titleOf(module.introductionBlurb));
                m.addProperty("type", module.type);
                m.addProperty("courseVersion", courseVersion);
                JsonArray ids = new JsonArray();
                for (Activity activity : module.activities) {
                    JsonObject a = new JsonObject();
                    a.addProperty("activityId", activity.id);
                    ids.add(a);
                }
                m.add("activities", ids);
                moduleArray.add(m);
            }
            l.add("modules", moduleArray);
            lessonArray.add(l);
        }
        json.add("lessons", lessonArray);
        return json;
    }

    /** Blurbs of a level: its own, its units', lessons' and modules' titles. */
    List<Integer> levelBlurbIds(Level level) {
        List<Integer> ids = new ArrayList<>();
        ids.add(courseNameBlurb);
        ids.add(level.titleBlurb);
        for (Unit unit : level.units) {
            ids.addAll(unitBlurbIds(unit));
        }
        return ids;
    }

    List<Integer> unitBlurbIds(Unit unit) {
        List<Integer> ids = new ArrayList<>();
        ids.add(unit.titleBlurb);
        for (Lesson lesson : unit.lessons) {
            ids.add(lesson.titleBlurb);
            ids.add(lesson.detailsBlurb);
            for (Module module : lesson.modules) {
                ids.add(module.titleBlurb);
                ids.add(module.introductionBlurb);
            }
        }
        return ids;
    }

    // ---- activities ----------------------------------------------------------------------------

    private Activity buildActivity(int id, int type, String[] theme, int moduleId) {
        String w1 = theme[2];
        String w2 = theme[3];
        String w3 = theme[4];
        String w4 = theme[5];
        List<Integer> ownBlurbs = new ArrayList<>();
        int instructionBlurb = blurb(instructionFor(type));
        ownBlurbs.add(instructionBlurb);
        int titleBlurb = blurb(capital(TYPE_NAMES[type]) + ": " + theme[1]);
        ownBlurbs.add(titleBlurb);

        JsonObject a = new JsonObject();
        a.addProperty("activityId", id);
        a.addProperty("type", type);
        a.addProperty("title", "getTrans::" + titleBlurb);
        a.addProperty("altTitle", theme[1]);
        a.addProperty("instructions", "getTrans::" + instructionBlurb);
        a.addProperty("description", capital(TYPE_NAMES[type]) + " activity about " + theme[1].toLowerCase() + ".");
        a.addProperty("isOptional", false);
        a.addProperty("shuffled", type != 12 && type != 13);
        JsonArray prompts = new JsonArray();
        String key = "a" + id;

        switch (type) {
            case 0: // multiple select with an image as the source
                for (String word : new String[]{w1, w2}) {
                    JsonObject p = prompt("Which word matches the picture?");
                    p.addProperty("imagePath", media.image(key + word));
                    p.add("userInputs", single(input(multipleSelect("Choose the word.", word, w3, w4))));
                    prompts.add(p);
                }
                break;
            case 1: // multiple select with audio as the source
                for (String word : new String[]{w1, w3}) {
                    JsonObject p = prompt("Listen and choose what you hear.");
                    p.add("audio", audio(key + word, 2));
                    p.add("userInputs", single(input(multipleSelect("What did you hear?", word, w2, w4))));
                    prompts.add(p);
                }
                break;
            case 2: // flashcard speaking
                for (String word : new String[]{w1, w2, w3}) {
                    JsonObject p = prompt("Say the word on the card.");
                    JsonArray words = new JsonArray();
                    words.add(word(key, word));
                    p.add("words", words);
                    p.addProperty("englishText", word);
                    JsonObject input = new JsonObject();
                    input.addProperty("type", 2);
                    input.add("asr", asr(word));
                    p.add("userInputs", single(input));
                    prompts.add(p);
                }
                break;
            case 3: // multiple select with text as the source (blank marked with underscores)
                prompts.add(textPrompt("I say _____ when I meet a " + w4 + ".", w1, w2, w3));
                prompts.add(textPrompt("My " + w4 + " is from another _____.", w2, w3, w1));
                break;
            case 4: { // language comparison: hear, then say the sentence
                String[] sentences = {capital(w1) + " and " + w2, "My " + w3 + " " + w4};
                for (String sentence : sentences) {
                    JsonObject p = prompt(sentence);
                    p.addProperty("englishText", sentence);
                    p.addProperty("localizedText", sentence);
                    p.add("audio", audio(key + sentence.hashCode(), 1));
                    // the wrong option is the activity's other sentence: the app recognises among the activity's
                    // sentences only, and a sentence outside them may be heard as the nearest one
                    JsonObject ms = multipleSelect(sentence, sentence, sentences[sentence.equals(sentences[0]) ? 1 : 0]);
                    for (JsonElement o : ms.getAsJsonArray("options")) {
                        o.getAsJsonObject().add("asr", asr(o.getAsJsonObject().get("text").getAsString()));
                    }
                    JsonObject input = new JsonObject();
                    input.addProperty("type", 2);
                    input.add("asr", asr(sentence));
                    input.add("multipleSelect", ms);
                    p.add("userInputs", single(input));
                    prompts.add(p);
                }
                break;
            }
            case 5: { // language focus: short dialogue and a rule
                JsonObject p = prompt("Look at how we use these words.");
                JsonArray components = new JsonArray();
                JsonObject dialogue = new JsonObject();
                dialogue.addProperty("type", 5);
                dialogue.addProperty("title", theme[1]);
                dialogue.addProperty("subtitle", "Listen to the conversation.");
                dialogue.addProperty("footer", "Notice the word order.");
                dialogue.add("audio", audio(key + "dialogue", 3));
                JsonArray texts = new JsonArray();
                texts.add(textComponent(key, capital(w1) + "! Is this your " + w4 + "?", 1));
                texts.add(textComponent(key, "Yes, and this is my " + w2 + ".", 2));
                dialogue.add("textComponents", texts);
                components.add(dialogue);
                JsonObject rule = new JsonObject();
                rule.addProperty("type", 6);
                rule.addProperty("title", "Use 'this' for things near you.");
                rule.addProperty("subtitle", "Use 'this' for things near you.");
                components.add(rule);
                p.add("languageFocusComponents", components);
                prompts.add(p);
                break;
            }
            case 6: { // video vocabulary: rows appear at time cues
                JsonObject p = prompt("Watch the video and study the words.");
                JsonObject video = video(key, 4);
                p.add("video", video);
                JsonArray words = new JsonArray();
                for (String word : new String[]{w1, w2, w3, w4}) {
                    words.add(word(key, word));
                }
                p.add("words", words);
                prompts.add(p);
                break;
            }
            case 7: { // flashcard presentation
                JsonObject p = prompt("Tap a card to see more.");
                JsonArray words = new JsonArray();
                for (String word : new String[]{w1, w2, w3}) {
                    words.add(word(key, word));
                }
                p.add("words", words);
                prompts.add(p);
                break;
            }
            case 8: { // multiple select on one long audio or, in turn, one video: a question at each cue
                boolean videoFlavour = longMedia++ % 2 == 1;
                JsonObject p = prompt(videoFlavour ? "Watch and answer." : "Listen to the conversation and answer.");
                p.add(videoFlavour ? "video" : "audio", videoFlavour ? video(key + "long", 2) : audio(key + "long", 2));
                JsonArray inputs = new JsonArray();
                inputs.add(input(multipleSelect("What are they talking about?", capital(w1), capital(w2))));
                inputs.add(input(multipleSelect("Who is speaking?", "A " + w4, "A " + w3)));
                p.add("userInputs", inputs);
                prompts.add(p);
                break;
            }
            case 9: { // audio or, in turn, video role play: listen, then choose or say your line
                boolean videoFlavour = rolePlays++ % 2 == 1;
                for (int turn = 0; turn < 2; turn++) {
                    String line = turn == 0 ? capital(w1) + ", nice to meet you." : "See you, " + w4 + ".";
                    JsonObject p = prompt(line);
                    if (videoFlavour) {
                        p.add("video", video(key + "turn" + turn, 2));
                    } else {
                        p.add("audio", audio(key + "turn" + turn, 2));
                    }
                    JsonObject ms = multipleSelect("Your answer", line, "The " + w3 + " is " + w2 + ".");
                    for (JsonElement o : ms.getAsJsonArray("options")) {
                        o.getAsJsonObject().add("asr", asr(o.getAsJsonObject().get("text").getAsString()));
                    }
                    JsonObject input = new JsonObject();
                    input.addProperty("type", 2);
                    input.add("multipleSelect", ms);
                    input.add("asr", asr(line));
                    p.add("userInputs", single(input));
                    prompts.add(p);
                }
                break;
            }
            case 10: { // reading with questions: the image flavour and the website flavour in turn
                boolean imageFlavour = readings++ % 2 == 0;
                JsonObject p = prompt(imageFlavour ? "Look at the picture and answer the questions."
                        : "Read the page and answer the questions.");
                JsonObject reading = new JsonObject();
                reading.addProperty("flavorType", imageFlavour ? 4 : 1);
                reading.addProperty("colorTheme", 1);
                reading.addProperty("title", theme[1]);
                reading.addProperty("subtitle", "An e-mail from a " + w4);
                reading.addProperty("subject", capital(w1));
                reading.addProperty("emailFrom", "sam@example.test");
                reading.addProperty("emailTo", "you@example.test");
                reading.addProperty("date", "Monday, 3 March");
                reading.addProperty("details", "");
                reading.addProperty("imagePath", media.image(key + "reading"));
                reading.addProperty("isCentered", false);
                JsonArray comps = new JsonArray();
                comps.add(readingComponent(1, "Hi! I want to tell you about my " + w2 + ".", null));
                comps.add(readingComponent(2, "We often talk about " + w3 + " and " + w1 + ".", null));
                comps.add(readingComponent(3, "", media.image(key + "photo")));
                reading.add("readingComponents", comps);
                p.add("readingMaterial", reading);
                JsonArray inputs = new JsonArray();
                JsonObject i1 = input(multipleSelect("What is the e-mail about?", "My " + w2, "A " + w4));
                i1.addProperty("paragraphId", 1);
                inputs.add(i1);
                JsonObject i2 = input(multipleSelect("What do they talk about?", capital(w3) + " and " + w1, "Only " + w4));
                i2.addProperty("paragraphId", 2);
                inputs.add(i2);
                p.add("userInputs", inputs);
                prompts.add(p);
                break;
            }
            case 11: // branching role play: each answer leads on; spoken or chosen
                for (String[] exchange : new String[][]{{capital(w1) + "! How are you?", "Fine, thanks.", "The " + w3 + "."},
                        {"Do you like the " + w2 + "?", "Yes, I do.", "It is " + w4 + "."}}) {
                    JsonObject p = prompt(exchange[0]);
                    p.add("audio", audio(key + exchange[0].hashCode(), 2));
                    JsonObject ms = multipleSelect("Answer", exchange[1], exchange[2]);
                    for (JsonElement o : ms.getAsJsonArray("options")) {
                        o.getAsJsonObject().add("asr", asr(o.getAsJsonObject().get("text").getAsString()));
                    }
                    JsonObject input = new JsonObject();
                    input.addProperty("type", 2);
                    input.add("multipleSelect", ms);
                    p.add("userInputs", single(input));
                    prompts.add(p);
                }
                break;
            case 12: { // horizontal sequencing: put the words in order (first word given)
                JsonObject p = prompt("Put the words in order.");
                p.add("audio", audio(key + "order", 2));
                p.addProperty("imagePath", media.image(key + "order"));
                p.add("userInputs", single(input(sequence("Make a sentence.", "This", "is", "my", w4))));
                prompts.add(p);
                JsonObject p2 = prompt("Put the words in order.");
                p2.add("userInputs", single(input(sequence("Make a sentence.", "I", "like", "the", w2))));
                prompts.add(p2);
                break;
            }
            case 13: { // vertical sequencing: order the lines of a conversation
                JsonObject p = prompt("Put the conversation in order.");
                JsonObject ms = sequence("Order the lines.", capital(w1) + "!", "Hi, how are you?", "Fine, thanks.", "Goodbye!");
                ms.add("audio", audio(key + "conversation", 3));
                p.add("userInputs", single(input(ms)));
                prompts.add(p);
                break;
            }
            case 14: { // writing: a gap fill with options and, in turn, a paragraph with a word limit
                boolean gapFill = writings++ % 2 == 0;
                JsonObject gap = prompt("Complete the text.");
                JsonObject material = new JsonObject();
                JsonArray paragraphs = new JsonArray();
                JsonObject para = new JsonObject();
                para.addProperty("text", "Hello, my _____ is Sam. I have a _____ called Alex.");
                JsonArray gapInputs = new JsonArray();
                JsonObject g1 = new JsonObject();
                g1.add("multipleSelect", multipleSelect("", "name", "water"));
                gapInputs.add(g1);
                JsonObject g2 = new JsonObject();
                g2.add("multipleSelect", multipleSelect("", "friend", "is"));
                gapInputs.add(g2);
                para.add("userInputs", gapInputs);
                paragraphs.add(para);
                material.add("paragraphComponents", paragraphs);
                gap.add("writingMaterial", material);
                if (gapFill) {
                    prompts.add(gap);
                    break;
                }
                JsonObject free = prompt("Write about yourself.");
                JsonObject freeMaterial = new JsonObject();
                JsonObject constraint = new JsonObject();
                constraint.addProperty("minWords", 10);
                constraint.addProperty("maxWords", 80);
                freeMaterial.add("constraint", constraint);
                JsonArray freeParagraphs = new JsonArray();
                JsonObject intro = new JsonObject();
                intro.addProperty("text", "Write a short e-mail to a new friend. Say where you are from and what you like.");
                freeParagraphs.add(intro);
                JsonObject answer = new JsonObject(); // the learner's paragraph
                answer.addProperty("instruction", "Use at least 10 words.");
                JsonArray freeInputs = new JsonArray();
                JsonObject f1 = new JsonObject();
                f1.add("constraint", constraint.deepCopy());
                freeInputs.add(f1);
                answer.add("userInputs", freeInputs);
                freeParagraphs.add(answer);
                freeMaterial.add("paragraphComponents", freeParagraphs);
                free.add("writingMaterial", freeMaterial);
                prompts.add(free);
                break;
            }
            default:
                throw new IllegalArgumentException("type " + type);
        }
        a.add("prompts", prompts);
        return new Activity(id, type, moduleId, a, ownBlurbs);
    }

    private static String instructionFor(int type) {
        switch (type) {
            case 0: return "Look at the picture and choose the right word.";
            case 1: return "Listen and choose the right answer.";
            case 2: return "Hold the microphone and say the word.";
            case 3: return "Choose the word that completes the sentence.";
            case 4: return "Listen, then say the sentence.";
            case 5: return "Study the examples.";
            case 6: return "Watch the video and study the new words.";
            case 7: return "Look at the cards.";
            case 8: return "Listen and answer the questions.";
            case 9: return "Play your part in the conversation.";
            case 10: return "Read and answer the questions.";
            case 11: return "Choose or say what you want to answer.";
            case 12: return "Drag the words into the right order.";
            case 13: return "Drag the lines into the right order.";
            default: return "Write your answer.";
        }
    }

    private static String capital(String s) {
        return s.isEmpty() ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    private static JsonObject prompt(String text) {
        JsonObject p = new JsonObject();
        p.addProperty("text", text);
        p.addProperty("shuffled", true);
        return p;
    }

    private static JsonArray single(JsonObject o) {
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }

    private static JsonObject input(JsonObject multipleSelect) {
        JsonObject input = new JsonObject();
        input.addProperty("type", 1);
        input.add("multipleSelect", multipleSelect);
        return input;
    }

    private JsonObject textPrompt(String text, String correct, String... wrong) {
        JsonObject p = prompt(text);
        String[] options = new String[wrong.length + 1];
        options[0] = correct;
        System.arraycopy(wrong, 0, options, 1, wrong.length);
        p.add("userInputs", single(input(multipleSelect(text, options))));
        return p;
    }

    /** A question whose first option is the correct one. */
    private static JsonObject multipleSelect(String text, String... options) {
        JsonObject ms = new JsonObject();
        ms.addProperty("text", text);
        ms.addProperty("disableWrongOptions", false);
        JsonArray list = new JsonArray();
        for (int i = 0; i < options.length; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("text", options[i]);
            o.addProperty("isCorrect", i == 0);
            list.add(o);
        }
        ms.add("options", list);
        return ms;
    }

    /** Items in their right order; the first one is already placed. */
    private static JsonObject sequence(String text, String... items) {
        JsonObject ms = new JsonObject();
        ms.addProperty("text", text);
        JsonArray list = new JsonArray();
        for (int i = 0; i < items.length; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("text", items[i]);
            o.addProperty("isCorrect", i == 0);
            list.add(o);
        }
        ms.add("options", list);
        return ms;
    }

    private JsonObject audio(String name, int cues) {
        JsonObject audio = new JsonObject();
        audio.addProperty("audioPath", media.audio(name));
        audio.addProperty("imagePath", media.image(name));
        JsonArray marks = new JsonArray();
        for (int i = 0; i < cues; i++) {
            JsonObject cue = new JsonObject();
            cue.addProperty("timestamp", i * 0.5);
            marks.add(cue);
        }
        audio.add("cueMarks", marks);
        return audio;
    }

    private JsonObject video(String name, int cues) {
        JsonObject video = new JsonObject();
        video.addProperty("videoPath", media.video(name));
        video.addProperty("imagePath", media.image(name + "poster"));
        JsonArray marks = new JsonArray();
        JsonArray scripts = new JsonArray();
        for (int i = 0; i < cues; i++) {
            JsonObject cue = new JsonObject();
            cue.addProperty("timestamp", i * 2.0);
            marks.add(cue);
            JsonObject script = new JsonObject();
            script.addProperty("startTime", String.format("00:%02d:000", i * 2)); // minutes:seconds:millis
            script.addProperty("endTime", String.format("00:%02d:000", i * 2 + 2));
            script.addProperty("txt", "Line " + (i + 1));
            scripts.add(script);
        }
        video.add("cueMarks", marks);
        video.add("scripts", scripts);
        return video;
    }

    private JsonObject word(String key, String word) {
        JsonObject w = new JsonObject();
        w.addProperty("englishText", word);
        w.addProperty("localizedText", word);
        w.addProperty("definition", "The word '" + word + "'.");
        w.addProperty("examples", "This is an example with " + word + ".");
        w.addProperty("phonetics", "/" + word + "/");
        w.addProperty("imagePath", media.image(key + "w" + word));
        w.add("audio", audio(key + "w" + word, 1));
        return w;
    }

    private JsonObject textComponent(String key, String text, int speaker) {
        JsonObject t = new JsonObject();
        t.addProperty("englishText", text);
        t.addProperty("localizedText", text);
        t.addProperty("speakerId", speaker);
        t.add("audio", audio(key + "t" + text.hashCode(), 1));
        return t;
    }

    private static JsonObject readingComponent(int paragraphId, String text, String imagePath) {
        JsonObject c = new JsonObject();
        c.addProperty("paragraphId", paragraphId);
        c.addProperty("type", imagePath == null ? 2 : 3); // the app's paragraph and image types
        c.addProperty("text", text);
        if (imagePath != null) {
            c.addProperty("imagePath", imagePath);
        }
        c.addProperty("isCentered", imagePath != null);
        return c;
    }

    /**
     * Speech grammar for the app's recogniser: a dictionary (word and phones) in a CDATA section and
     * one Word element per word to recognise.
     */
    static JsonObject asr(String sentence) {
        StringBuilder dict = new StringBuilder();
        StringBuilder words = new StringBuilder();
        for (String raw : sentence.split("[^A-Za-z']+")) {
            if (raw.isEmpty()) {
                continue;
            }
            String upper = raw.toUpperCase();
            for (String phones : pronunciations(upper)) {
                dict.append(upper).append(' ').append(phones).append('\n');
            }
            words.append("<Word trans=\"").append(upper).append("\" display_trans=\"").append(raw).append("\"/>");
        }
        String xml = "<Grammar><Dictionary><![CDATA[" + dict + "]]></Dictionary>" + words + "</Grammar>";
        JsonObject asr = new JsonObject();
        asr.addProperty("xml", xml);
        asr.addProperty("text", sentence);
        return asr;
    }

    /**
     * The CMU pronouncing dictionary of the recogniser's en-us model (Debian package
     * pocketsphinx-en-us): lower-case words, alternatives as "word(2)", phones of the model's set.
     */
    static final String CMU_DICT = "/usr/share/pocketsphinx/model/en-us/cmudict-en-us.dict";

    private static Map<String, List<String>> cmuDict;

    /** The word's pronunciations from the CMU dictionary, or one spelt from its letters. */
    private static List<String> pronunciations(String word) {
        List<String> known = cmuDict().get(word);
        if (known != null) {
            return known;
        }
        List<String> spelt = new ArrayList<>();
        spelt.add(phones(word));
        return spelt;
    }

    /** The CMU dictionary by upper-cased word, read once; empty when the file is missing. */
    private static synchronized Map<String, List<String>> cmuDict() {
        if (cmuDict == null) {
            Map<String, List<String>> dict = new HashMap<>();
            try (BufferedReader in = Files.newBufferedReader(Paths.get(CMU_DICT), StandardCharsets.UTF_8)) {
                String line;
                while ((line = in.readLine()) != null) {
                    int space = line.indexOf(' ');
                    if (space <= 0) {
                        continue;
                    }
                    String word = line.substring(0, space);
                    int alternative = word.indexOf('(');
                    if (alternative > 0) {
                        word = word.substring(0, alternative);
                    }
                    dict.computeIfAbsent(word.toUpperCase(Locale.ROOT), k -> new ArrayList<>())
                            .add(line.substring(space + 1).trim());
                }
            } catch (IOException e) {
                // no dictionary: every word is spelt from its letters
            }
            cmuDict = dict;
        }
        return cmuDict;
    }

    /** A rough letter-to-phone spelling in the model's phone set, for words not in the dictionary. */
    private static String phones(String word) {
        StringBuilder sb = new StringBuilder();
        for (char c : word.toCharArray()) {
            String p;
            switch (c) {
                case 'A': p = "AE"; break;
                case 'C': p = "K"; break;
                case 'E': p = "EH"; break;
                case 'H': p = "HH"; break;
                case 'I': p = "IH"; break;
                case 'J': p = "JH"; break;
                case 'O': p = "AA"; break;
                case 'Q': p = "K W"; break;
                case 'U': p = "AH"; break;
                case 'X': p = "K S"; break;
                case 'Y': p = "Y"; break;
                case '\'': continue;
                default: p = String.valueOf(c); // B D F G K L M N P R S T V W Z
            }
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(p);
        }
        return sb.toString();
    }

    // ---- types ----------------------------------------------------------------------------------

    public static final class Level {
        public final int id;
        public final int orderId;
        public final int titleBlurb;
        public final String imagePath;
        public final List<Unit> units = new ArrayList<>();

        Level(int id, int orderId, int titleBlurb, String imagePath) {
            this.id = id;
            this.orderId = orderId;
            this.titleBlurb = titleBlurb;
            this.imagePath = imagePath;
        }
    }

    public static final class Unit {
        public final int id;
        public final int titleBlurb;
        public final String imagePath;
        public final int levelId;
        public final List<Lesson> lessons = new ArrayList<>();

        Unit(int id, int titleBlurb, String imagePath, int levelId) {
            this.id = id;
            this.titleBlurb = titleBlurb;
            this.imagePath = imagePath;
            this.levelId = levelId;
        }
    }

    public static final class Lesson {
        public final int id;
        public final int titleBlurb;
        public final int detailsBlurb;
        public final String imagePath;
        public final String imageAlignment;
        public final int unitId;
        public final List<Module> modules = new ArrayList<>();

        Lesson(int id, int titleBlurb, int detailsBlurb, String imagePath, String imageAlignment, int unitId) {
            this.id = id;
            this.titleBlurb = titleBlurb;
            this.detailsBlurb = detailsBlurb;
            this.imagePath = imagePath;
            this.imageAlignment = imageAlignment;
            this.unitId = unitId;
        }
    }

    public static final class Module {
        public final int id;
        public final int titleBlurb;
        public final int introductionBlurb;
        public final int type;
        public final int lessonId;
        public final List<Activity> activities = new ArrayList<>();

        Module(int id, int titleBlurb, int introductionBlurb, int type, int lessonId) {
            this.id = id;
            this.titleBlurb = titleBlurb;
            this.introductionBlurb = introductionBlurb;
            this.type = type;
            this.lessonId = lessonId;
        }
    }

    public static final class Activity {
        public final int id;
        public final int type;
        public final int moduleId;
        final JsonObject json;
        final List<Integer> blurbIds;

        Activity(int id, int type, int moduleId, JsonObject json, List<Integer> blurbIds) {
            this.id = id;
            this.type = type;
            this.moduleId = moduleId;
            this.json = json;
            this.blurbIds = blurbIds;
        }
    }
}
