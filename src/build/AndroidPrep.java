/*
 * Runs as one pass in main, in a fixed order: it fingerprints the inputs and stops early when
 * nothing changed, then unpacks the AARs and patches their XML, runs aapt, and reads aapt's merged
 * symbol table. It then writes one R class per library package from it. The static paths are
 * assigned at the top of main, and unpack and writeSlimR read aarDir and gen, so those helpers
 * work only after main has set them. The stamp is written only after every step succeeds, so a run
 * that throws or whose aapt fails is done again in full next time.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step run by Maven (java AndroidPrep.java AAPT FRAMEWORK_RES PACKAGE SRC_MAIN TARGET):
 * unpacks the AARs listed by the dependency plugin (classes into target/classes or
 * target/test-classes, res into target/aar), runs aapt over the app's and the AARs' resources
 * and assets into R.java and resources.ap_, and writes a slim R class for each AAR package.
 */
public class AndroidPrep {
    /**
     * Set once by main from the TARGET argument; every other path here is resolved under target.
     */
    static Path target, aarDir, classes, testClasses, gen, out;

    public static void main(String[] args) throws Exception {
        String aapt = args[0], frameworkRes = args[1], pkg = args[2];
        Path srcMain = Paths.get(args[3]);
        target = Paths.get(args[4]);
        aarDir = target.resolve("aar");
        classes = target.resolve("classes");
        testClasses = target.resolve("test-classes");
        gen = target.resolve("generated-sources/aapt");
        out = target.resolve("android");
        // Either list file may be absent, which readList turns into an empty list, so a project
        // without AARs still runs aapt on its own resources.
        List<Path> mainAars = readList(aarDir.resolve("main-aars.txt"));
        List<Path> testAars = readList(aarDir.resolve("test-aars.txt"));

        // Covers the AAR path lists and the bytes of the app's manifest, res and assets; the
        // contents of the AAR files themselves are not hashed, only their paths.
        String stamp = fingerprint(srcMain, mainAars, testAars);
        Path stampFile = out.resolve("stamp");
        // Also requires gen and classes to exist, so deleting either output forces a full rerun
        // even when the stamp still matches.
        if (Files.exists(stampFile) && Files.readString(stampFile).equals(stamp)
                && Files.exists(gen) && Files.exists(classes)) {
            System.out.println("AndroidPrep: up to date");
            return;
        }
        Files.createDirectories(out);
        Files.createDirectories(gen);

        List<Path> resDirs = new ArrayList<>();
        Map<Path, String> aarPackages = new LinkedHashMap<>();
        for (Path aar : mainAars) {
            // Main AAR classes go straight into target/classes; their res is patched before aapt
            // runs because aapt reads these unpacked files.
            Path dir = unpack(aar, classes);
            if (Files.isDirectory(dir.resolve("res"))) {
                patchRes(dir.resolve("res"));
                resDirs.add(dir.resolve("res"));
            }
            String p = manifestPackage(dir.resolve("AndroidManifest.xml"));
            // Only libraries whose package differs from the app's and whose R.txt is non-empty get
            // a slim R; the app's own R comes from aapt's -J output. The LinkedHashMap keeps AAR
            // order for the dedup below.
            if (p != null && !p.equals(pkg) && Files.exists(dir.resolve("R.txt")) && Files.size(dir.resolve("R.txt")) > 0) {
                aarPackages.put(dir.resolve("R.txt"), p);
            }
        }
        // Test AARs contribute classes only; their resources are never passed to aapt.
        for (Path aar : testAars) {
            unpack(aar, testClasses);
        }

        // -m makes package directories under gen, --auto-add-overlay lets later -S directories add
        // resources the earlier ones lack, --output-text-symbols writes R.txt into out, and -F
        // writes the compiled resource package.
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
                "-M", srcMain.resolve("AndroidManifest.xml").toString(), "-I", frameworkRes,
                "-J", gen.toString(), "--output-text-symbols", out.toString(),
                "-F", out.resolve("resources.ap_").toString()));
        // The app's res is added before any AAR res, and aapt1 lets the first matching -S
        // directory win, so the app's resources override the libraries'.
        if (Files.isDirectory(srcMain.resolve("res"))) {
            cmd.add("-S");
            cmd.add(srcMain.resolve("res").toString());
        }
        for (Path r : resDirs) {
            cmd.add("-S");
            cmd.add(r.toString());
        }
        if (Files.isDirectory(srcMain.resolve("assets"))) {
            cmd.add("-A");
            cmd.add(srcMain.resolve("assets").toString());
        }
        // inheritIO sends aapt's messages to the build log; a non-zero exit throws before the
        // stamp is written.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }

        // The R.txt aapt just wrote holds the final ids for every resource in resources.ap_, app
        // and libraries alike.
        Map<String, String> merged = readSymbols(out.resolve("R.txt"));
        Set<String> written = new HashSet<>();
        for (Map.Entry<Path, String> e : aarPackages.entrySet()) {
            // Two AARs may declare the same package; only the first in list order writes its R,
            // and written.size() counts distinct packages.
            if (written.add(e.getValue())) {
                writeSlimR(e.getValue(), e.getKey(), merged);
            }
        }
        Files.writeString(stampFile, stamp);
        System.out.println("AndroidPrep: " + mainAars.size() + " main AARs, " + written.size() + " library R classes");
    }

    /**
     * Splits on the platform path separator (':' on Unix, ';' on Windows) after trimming the
     * trailing newline, e.g. "a.aar:b.aar\n" gives [a.aar, b.aar]; blank pieces are dropped.
     */
    static List<Path> readList(Path f) throws IOException {
        if (!Files.exists(f)) {
            return List.of();
        }
        return Arrays.stream(Files.readString(f).trim().split(File.pathSeparator))
                .filter(s -> !s.isBlank()).map(Paths::get).collect(Collectors.toList());
    }

    static String fingerprint(Path srcMain, List<Path> mainAars, List<Path> testAars) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        // The "m" and "t" prefixes keep the two lists apart, so moving an AAR from main to test
        // changes the hash.
        for (Path a : mainAars) md.update(("m" + a).getBytes(StandardCharsets.UTF_8));
        for (Path a : testAars) md.update(("t" + a).getBytes(StandardCharsets.UTF_8));
        for (String sub : List.of("AndroidManifest.xml", "res", "assets")) {
            Path root = srcMain.resolve(sub);
            if (!Files.exists(root)) continue;
            try (Stream<Path> s = Files.walk(root)) {
                // Sorting fixes the walk order so the same tree always hashes the same; both the
                // path and the bytes are hashed, so a rename alone also changes the stamp.
                for (Path f : s.filter(Files::isRegularFile).sorted().collect(Collectors.toList())) {
                    md.update(f.toString().getBytes(StandardCharsets.UTF_8));
                    md.update(Files.readAllBytes(f));
                }
            }
        }
        // SHA-256 gives 32 bytes, so the stamp is 64 hex characters.
        return HexFormat.of().formatHex(md.digest());
    }

    /** Extracts classes.jar and libs/*.jar into classDir; res, manifest and R.txt into target/aar/NAME. */
    static Path unpack(Path aar, Path classDir) throws IOException {
        // "foo-1.0.aar" becomes the directory name "foo-1.0".
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path dir = aarDir.resolve(name);
        // Clears the previous run's copy so resources removed from a newer AAR do not linger.
        deleteTree(dir);
        Files.createDirectories(dir);
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                // Jars are flattened into the shared class directory, so a class path present in
                // an earlier AAR is overwritten by a later one.
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    try (InputStream in = zip.getInputStream(e)) {
                        extractJar(in, classDir);
                    }
                } else if (n.startsWith("res/") || n.equals("AndroidManifest.xml") || n.equals("R.txt")) {
                    Path f = dir.resolve(n);
                    Files.createDirectories(f.getParent());
                    try (InputStream in = zip.getInputStream(e)) {
                        Files.copy(in, f, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
        return dir;
    }

    static void extractJar(InputStream jar, Path classDir) throws IOException {
        // Not closed here: closing it would close the caller's entry stream, which unpack's try
        // block owns.
        ZipInputStream zin = new ZipInputStream(jar);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            String n = e.getName();
            // META-INF is skipped except META-INF/services, so service registrations reach the
            // class directory while jar manifests and signature files do not.
            if (e.isDirectory() || n.startsWith("META-INF/") && !n.startsWith("META-INF/services/")) continue;
            Path f = classDir.resolve(n);
            Files.createDirectories(f.getParent());
            // Files.copy reads the ZipInputStream only to the end of the current entry, so the
            // loop can move on to the next one.
            Files.copy(zin, f, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // In reverse order a directory sorts after everything inside it, so each file is
            // deleted before its parent directory.
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }

    /**
     * Turns <id name="x"/> into <item type="id" name="x"/>.
     */
    static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*/>");
    /**
     * The two attr patterns drop format from an <attr> that names an android: attribute, in either
     * attribute order, e.g. <attr format="color" name="android:textColor"/> becomes <attr
     * name="android:textColor"/>.
     */
    static final Pattern ANDROID_ATTR_FORMAT = Pattern.compile("(<attr\\s+)format=\"[^\"]*\"\\s+(name=\"android:[^\"]+\")");
    static final Pattern ANDROID_ATTR_FORMAT2 = Pattern.compile("(<attr\\s+name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"");
    static final Pattern ID_REF = Pattern.compile("\"@id/");

    /** Rewrites the aapt2-era XML that aapt1 rejects. */
    static void patchRes(Path res) throws IOException {
        try (Stream<Path> s = Files.walk(res)) {
            for (Path f : s.filter(x -> x.toString().endsWith(".xml")).collect(Collectors.toList())) {
                String text = Files.readString(f);
                String t = text;
                // Matches values, values-v21 and similar qualified directories by their prefix.
                if (f.getParent().getFileName().toString().startsWith("values")) {
                    t = ID_TAG.matcher(t).replaceAll("<item type=\"id\" name=\"$1\"/>");
                    t = ANDROID_ATTR_FORMAT.matcher(t).replaceAll("$1$2");
                    t = ANDROID_ATTR_FORMAT2.matcher(t).replaceAll("$1");
                } else {
                    t = ID_REF.matcher(t).replaceAll("\"@+id/");
                }
                // Files are rewritten only when a pattern matched, so unchanged files keep their
                // timestamps.
                if (!t.equals(text)) Files.writeString(f, t);
            }
        }
    }

    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        // Takes the first package="..." anywhere in the manifest text; null when there is none or
        // no manifest.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    /** type/name to the rest of the R.txt line (its Java type and value). */
    static Map<String, String> readSymbols(Path rtxt) throws IOException {
        Map<String, String> map = new HashMap<>();
        for (String line : Files.readAllLines(rtxt)) {
            // A line such as "int id foo 0x7f080001" gives key "id/foo" and value "int
            // 0x7f080001"; the limit of 4 keeps an array value such as "{ 0x1, 0x2 }" whole. Lines
            // with fewer than four parts are skipped.
            String[] parts = line.split(" ", 4);
            if (parts.length == 4) map.put(parts[1] + "/" + parts[2], parts[0] + " " + parts[3]);
        }
        return map;
    }

    /**
     * Takes the names from the library's own R.txt but the values from aapt's merged map, so the
     * library's R refers to the ids actually assigned in resources.ap_.
     */
    static void writeSlimR(String pkg, Path rtxt, Map<String, String> merged) throws IOException {
        // A TreeMap writes the inner classes (attr, id, string, ...) in sorted order, so the
        // output is the same from run to run.
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String line : Files.readAllLines(rtxt)) {
            String[] parts = line.split(" ", 4);
            if (parts.length < 4) continue;
            String value = merged.get(parts[1] + "/" + parts[2]);
            // Names with no entry in the merged map are logged and left out of the class.
            if (value == null) {
                System.out.println("AndroidPrep: skipped " + pkg + " " + parts[1] + "/" + parts[2]);
                continue;
            }
            String[] tv = value.split(" ", 2);
            // Any type other than int[] is written as int.
            String javaType = tv[0].equals("int[]") ? "int[]" : "int";
            String v = tv[1];
            // "{ 0x1, 0x2 }" becomes "new int[] { 0x1, 0x2 }", a valid field initializer.
            if (javaType.equals("int[]")) v = "new int[] " + v;
            types.computeIfAbsent(parts[1], k -> new StringBuilder())
                    .append("        public static ").append(javaType).append(' ').append(parts[2])
                    .append(" = ").append(v).append(";\n");
        }
        StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> e : types.entrySet()) {
            sb.append("    public static final class ").append(e.getKey()).append(" {\n").append(e.getValue()).append("    }\n");
        }
        sb.append("}\n");
        // "com.example.lib" is written to gen/com/example/lib/R.java.
        Path f = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(f.getParent());
        Files.writeString(f, sb.toString());
    }
}
