// Stand-in for the host platform's entity type, read from the kd-entity.txt files that the modules
// ship beside their schema. Each file lists entities in its plainest form:
//   entity <name> <table> <pk column>
//   entries <name> <table> <pk column> <parent column>   (rows of the entity above)
//   <field> <column> <string|long|int|decimal|boolean|date|ref> [referenced entity]
// A field line belongs to the entity or entries line above it; every type has the pk property "id".
// Each object gets a type of its own, so a property added to one does not reach the others.
package kd.bos.dataentity.metadata.dynamicobject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DynamicObjectType {
    private static Map<String, List<String[]>> specs;

    private final String name;
    private final String tableName;
    private final String pkColumn;
    private final String parentColumn;
    private final Map<String, DynamicProperty> properties = new LinkedHashMap<>();

    private DynamicObjectType(String name, String tableName, String pkColumn, String parentColumn) {
        this.name = name;
        this.tableName = tableName;
        this.pkColumn = pkColumn;
        this.parentColumn = parentColumn;
        properties.put("id", new DynamicProperty("id", pkColumn, "long", null));
    }

    public static DynamicObjectType of(String entityName) {
        List<String[]> lines = specs().get(entityName);
        if (lines == null) {
            throw new IllegalArgumentException("No entity " + entityName);
        }
        DynamicObjectType entity = null;
        DynamicObjectType current = null;
        for (String[] line : lines) {
            if ("entity".equals(line[0])) {
                entity = current = new DynamicObjectType(line[1], line[2], line[3], null);
            } else if ("entries".equals(line[0])) {
                current = new DynamicObjectType(line[1], line[2], line[3], line[4]);
                entity.addProperty(line[1], null, "entries", null).itemType = current;
            } else {
                current.addProperty(line[0], line[1], line[2], line.length > 3 ? line[3] : null);
            }
        }
        return entity;
    }

    private static synchronized Map<String, List<String[]>> specs() {
        if (specs == null) {
            specs = new HashMap<>();
            try {
                Enumeration<URL> files = DynamicObjectType.class.getClassLoader().getResources("kd-entity.txt");
                while (files.hasMoreElements()) {
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8))) {
                        List<String[]> entity = null;
                        for (String line; (line = reader.readLine()) != null; ) {
                            String[] words = line.trim().split("\\s+");
                            if (words[0].isEmpty() || words[0].startsWith("#")) {
                                continue;
                            }
                            if ("entity".equals(words[0])) {
                                specs.put(words[1], entity = new ArrayList<>());
                            }
                            entity.add(words);
                        }
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return specs;
    }

    /** Adds a property that is not stored, to this type alone. */
    public DynamicProperty addProperty(String name) {
        return addProperty(name, null, "object", null);
    }

    private DynamicProperty addProperty(String name, String column, String kind, String refEntity) {
        DynamicProperty property = new DynamicProperty(name, column, kind, refEntity);
        properties.put(name, property);
        return property;
    }

    public String getName() {
        return name;
    }

    public String getTableName() {
        return tableName;
    }

    public String getPkColumn() {
        return pkColumn;
    }

    /** The column holding the parent's id, for entry rows; null for an entity. */
    public String getParentColumn() {
        return parentColumn;
    }

    /** Null when the type has no such property. */
    public DynamicProperty getProperty(String name) {
        return properties.get(name);
    }

    public Collection<DynamicProperty> getProperties() {
        return properties.values();
    }
}
