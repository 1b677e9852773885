/*
 * Preloads file-based config groups by walking a directory tree and, for each file whose name
 * matches a registered group's resource name, reading one value so the engine loads that group.
 * prime() finds the search root from a mark resource or path, builds a map from file names to
 * (group, locale) entries once, then recurses into every subdirectory not marked to skip. The
 * root-relative directory paths gathered on the way down go to the ConfigHierarchyBuilder, which
 * must be set before prime(). Because the map is kept, locales passed to later prime() calls have
 * no effect.
 */
package com.braberix.config;

import com.apimastery.config.ConfigEngine;
import com.apimastery.config.ConfigGroup;
import com.apimastery.config.ConfigHierarchy;
import com.apimastery.config.ConfigResource;
import com.apimastery.config.ConfigResourceType;
import com.apimastery.config.FileConfigResource;
import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

class AppConfigPrimer
{
    private static final Class<?> CLASS = AppConfigPrimer.class;
    private static final String CLASS_NAME = CLASS.getName();

    private static final Logger LOGGER = LoggerFactory.getLogger(CLASS);

    /**
     * Added to the root path length so that the relative directory names cut in traverseAllDirs
     * begin after the separator, e.g. "a" rather than "/a".
     */
    private static final int FILE_SEPARATOR_LEN = File.separator.length();

    /**
     * Base names, not paths, of directories whose whole branch the walk skips; matching is exact
     * and case-sensitive.
     */
    private Set<String> mSkipFileDirs = null;
    private ConfigEngine mConfigEngine = null;
    private String mRootMarkName = "/";
    /**
     * Number of group loads in the current prime() call, reset at its start and logged at its end.
     */
    private int mCountPrimedFiles = 0;

    private ConfigHierarchyBuilder mCfgHierarchyBuilder = null;
    

    /**
     * Builds the hierarchy for a file found under the given chain of root-relative directory paths
     * and a locale, which is null for unlocalized groups; a null result makes primeFileForDirs
     * skip that entry.
     */
    public static interface ConfigHierarchyBuilder
    {
        ConfigHierarchy buildConfigHierarchyFromDirs(List<String> originatorDirs, Locale desiredLocale);
    }

    public AppConfigPrimer(ConfigEngine ce, String rootMarkFile)
    {
        mConfigEngine = ce;
        mRootMarkName = rootMarkFile;
        mCountPrimedFiles = 0;
        mSkipFileDirs = new HashSet<>();
    }

    public void addDirectoryBranchToSkip(String dirName)
    {
        if (dirName != null) {
            mSkipFileDirs.add(dirName);
        }
    }
    /**
     * A null argument is ignored, so an earlier builder stays in place.
     */
    public void setConfigHierarchyBuilder(ConfigHierarchyBuilder cfgHierarchyBuilder)
    {
        if (cfgHierarchyBuilder != null) {
            mCfgHierarchyBuilder = cfgHierarchyBuilder;
        }
    }

    private List<ConfigGroup> buildConfigGroupList()
    {
        List<ConfigGroup> cgList = new ArrayList<>();
        Iterator<ConfigGroup> it = ConfigGroup.getConfigGroupRegistry().iterator();
        while (it.hasNext()) {
            ConfigGroup cg = it.next();
            cgList.add(cg);
        }
        return cgList;
    }

    /**
     * Returns the directory to walk, or null after logging an error. With a classpath: prefix, the
     * resource is found through the system class loader and its own File is returned; otherwise a
     * resource relative to this class yields its parent directory, and failing that the name is
     * tried as a directory on disk.
     */
    private static File determineSearchRoot(String rootMarkName)
    {
        File dir = null;

        // A "classpath:" prefix names a system classpath resource
        if (rootMarkName != null && rootMarkName.startsWith("classpath:")) {
            String markPath = rootMarkName.substring("classpath:".length());
            URL markUrl = ClassLoader.getSystemResource(markPath);
            if (markUrl == null) {
                LOGGER.error(CLASS_NAME + ": couldn't find the root mark='" + rootMarkName + "' as URL");
                return null;
            }
            dir = toFile(markUrl);
        } else {
            URL markUrl = AppConfigPrimer.class.getResource(rootMarkName);
            if (markUrl == null) {
                // Not found as a resource; try the value as a file system path
                dir = new File(rootMarkName);
                // The fallback accepts only an existing directory, which is then used itself as
                // the root.
                if (!(dir.exists() && dir.isDirectory())) {
                    LOGGER.error(CLASS_NAME + ": couldn't find the root mark='" + rootMarkName + "' as URL");
                    return null;
                }
            } else {
                // Only the parent directory of the mark file is needed
                File markFile = toFile(markUrl);
                File parentDir = markFile.getParentFile();
                dir = parentDir;
            }
        }
        return dir;
    }

    /**
     * A file: URL gives its file with escapes such as %20 decoded; any other URL, e.g. a jar: one,
     * gives a file of its path as it stands.
     */
    private static File toFile(URL url)
    {
        try {
            return new File(url.toURI());
        } catch (URISyntaxException | IllegalArgumentException e) {
            return new File(url.getPath());
        }
    }

    /**
     * Groups FILE-type config groups by the file name they load from. An unlocalized group gets
     * one entry with a null locale; a localized group gets one entry per desired locale, under the
     * name its resource gives for that locale, so locales en and fr give two entries.
     * Synchronization and the null check make the map get built only once.
     */
    private synchronized void mapFileResourceToConfigGroups(Locale[] desiredLocales)
    {
        // check if we've already done the map
        if (mFileResourceToCfgGroupsMap != null)
            return;

        // Map each file resource name to its config groups and locales
        //
        List<ConfigGroup> cgList = buildConfigGroupList();
        Map<String, List<FileResourceToCfgGroupsMapEntry>> rnmap = new HashMap<>();

        for (int j = 0; j < cgList.size(); j++) {
            ConfigGroup cg = cgList.get(j);
            ConfigResource cr = cg.getResource();
            ConfigResourceType crType = cr.getType();

            // { null } makes the inner loop run once for an unlocalized resource.
            Locale[] locales = { null };
            if (cr.isLocalized())
               locales = desiredLocales;

            for (int i = 0; i < locales.length; i++) {
                Locale locale = locales[i];

                if (crType == ConfigResourceType.FILE) {
                    FileConfigResource fcr = (FileConfigResource)cg.getResource();
                    String resourceName = fcr.getResourceName(locale);
                    // Groups of simlet-config.xml are also primed from simlet.yaml files
                    if ("simlet-config.xml".equalsIgnoreCase(resourceName)) {
                        // A group listed under both names is read and counted once per matching
                        // file, so a directory holding both files triggers two reads.
                        String srcName = "simlet.yaml";
                        List<FileResourceToCfgGroupsMapEntry> rLst = rnmap.get(srcName);
                        if (rLst == null) {
                            rLst = new ArrayList<>();
                            rnmap.put(srcName, rLst);
                        }
                        rLst.add(new FileResourceToCfgGroupsMapEntry(cg, locale));
                    }
                    List<FileResourceToCfgGroupsMapEntry> rngList = rnmap
                             .get(resourceName);
                    if (rngList == null) {
                        rngList = new ArrayList<FileResourceToCfgGroupsMapEntry>();
                        rnmap.put(resourceName, rngList);
                    }
                    rngList.add(new FileResourceToCfgGroupsMapEntry(cg, locale));
                }
            }
        }
        // The field is set only when the map is complete, so the early-return check never sees a
        // partial map.
        mFileResourceToCfgGroupsMap = rnmap;
    }

    /**
     * Looks up the file's base name exactly, so its case must match the registered name. For each
     * matching (group, locale) entry, a hierarchy is built from the directory chain and one value
     * read loads the group.
     */
    private void primeFileForDirs(List<String> parentDirs, File fileToVisit)
    {
        if (fileToVisit == null || !fileToVisit.isFile())
            return;

        // We already have a map of Resource Names to ConfigGroups,
        // so it makes sense to first search against that to see if
        // we have a ConfigGroup that matches the file at hand.
        //
        String fileName = fileToVisit.getName();
        List<FileResourceToCfgGroupsMapEntry> rnMapEntryLst = mFileResourceToCfgGroupsMap
                 .get(fileName);
        if (rnMapEntryLst == null)
            return;

        // From here we know that there could be multiple matches
        //
        int rnMapEntryCount = rnMapEntryLst.size();
        for (int j = 0; j < rnMapEntryCount; j++) {
            FileResourceToCfgGroupsMapEntry entry = rnMapEntryLst
                     .get(j);
            ConfigGroup cg = entry.getConfigGroup();
            Locale locale = entry.getLocale();
            ConfigHierarchy cfgHierarchy = mCfgHierarchyBuilder.buildConfigHierarchyFromDirs(parentDirs,locale);
            if (cfgHierarchy == null)
                continue;

            // Reading any value loads the file's config group for this hierarchy
            //
            mConfigEngine.getValue(cfgHierarchy, cg, "blah-blah", null);
            // Counts group loads, not distinct files: a file matching three entries adds three.
            mCountPrimedFiles++;
        }
    }

    /**
     * Walks depth first, priming the files of startDir before recursing into each subdirectory
     * that is not skipped. Each level appends its root-relative path to its ancestors' list: with
     * root /cfg, a file in /cfg/a/b is primed with [a, a/b], and a file in the root with an empty
     * list.
     */
    private void traverseAllDirs(int minFilePathLength, File startDir, String[] parentDirs)
    {
        File[] dirsOrFiles = startDir.listFiles();
        // listFiles gives null when startDir is not a directory or can't be read, which quietly
        // ends this branch.
        if (dirsOrFiles == null)
            return;

        String subDirStr = "";
        String subDirPath = startDir.getAbsolutePath();
        if (subDirPath.length() > minFilePathLength)
            subDirStr = subDirPath.substring(minFilePathLength);

        List<String> allDirsAsList = new ArrayList<String>(parentDirs.length + 1);
        for (int j = 0; j < parentDirs.length; j++)
            allDirsAsList.add(parentDirs[j]);
        if (subDirStr != null && subDirStr.trim().length() > 0)
            allDirsAsList.add(subDirStr);

        // Subdirectories to visit after the files of this directory.
        // A new buffer per call keeps the recursion from interfering.
        //
        File[] subDirs = new File[dirsOrFiles.length];
        int subDirCount = 0;

        for (int j = 0; j < dirsOrFiles.length; j++) {
            File dirOrFile = dirsOrFiles[j];
            if (dirOrFile.isFile()) {
                primeFileForDirs(allDirsAsList, dirOrFile);

            } else if (dirOrFile.isDirectory()) {
                String dirName = dirOrFile.getName();
                boolean traverse = !mSkipFileDirs.contains(dirName);
                if (traverse)
                    subDirs[subDirCount++] = dirOrFile;
            }
        }
        // Built once and passed to every child call, each of which copies it into its own list.
        String[] dirNamePath = allDirsAsList.toArray(new String[0]);
        for (int j = 0; j < subDirCount; j++)
            traverseAllDirs(minFilePathLength, subDirs[j], dirNamePath);
    }

    /**
     * Map from file resource names to config groups, set up once by the
     * first call to prime().
     */
    private Map<String, List<FileResourceToCfgGroupsMapEntry>> mFileResourceToCfgGroupsMap = null;

    /**
     * Fails fast with IllegalStateException when no hierarchy builder is set. Otherwise it resets
     * the count, finds the root, builds the name map if needed and walks the tree, logging the
     * time taken at info level.
     */
    public void prime(Locale[] locales)
    {
        long startMillis = System.currentTimeMillis();
        if (LOGGER.isInfoEnabled())
            LOGGER.info(CLASS_NAME + " is priming properties...");

        // First make sure we have the necessary tools to process each file!
        if (mCfgHierarchyBuilder == null) {
            throw new IllegalStateException(CLASS_NAME + ": " + "config hierarchy builder is null." +
                                                " Was the setter called with non-nulll argument?");
        }

        mCountPrimedFiles = 0;

        // When no root is found, both the mapping and the walk are skipped, and the log reports 0
        // files.
        File rootSearchDir = determineSearchRoot(mRootMarkName);
        if (rootSearchDir != null) {
            mapFileResourceToConfigGroups(locales);

            String startDirPath = rootSearchDir.getAbsolutePath();
            // On a system using / as separator, root /cfg gives 5, so /cfg/a is cut to "a".
            int minFilePathLength = startDirPath.length() + FILE_SEPARATOR_LEN;

            if (LOGGER.isInfoEnabled())
                LOGGER.info(CLASS_NAME + " is looking in and under " + startDirPath);

            String[] parentDirStrings = new String[0];
            traverseAllDirs(minFilePathLength, rootSearchDir, parentDirStrings);
        }

        if (LOGGER.isInfoEnabled()) {
            float durationMillis = System.currentTimeMillis() - startMillis;
            LOGGER.info(CLASS_NAME + " primed " + mCountPrimedFiles + " files" +
                        " in " + durationMillis + " ms");
        }
    }

    /**
     * Pairs a config group with the locale used to name its file; the locale is null for
     * unlocalized groups.
     */
    private static class FileResourceToCfgGroupsMapEntry
    {
        private FileResourceToCfgGroupsMapEntry(ConfigGroup configGroup, Locale locale)
        {
            mConfigGroup = configGroup;
            mLocale = locale;
        }

        private ConfigGroup mConfigGroup = null;
        private Locale mLocale = null;

        public ConfigGroup getConfigGroup()
        {
            return mConfigGroup;
        }

        public Locale getLocale()
        {
            return mLocale;
        }
    }
}
