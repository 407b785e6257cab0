INSERT INTO Components (componentId, name, className, title, isVisible) VALUES ('c0', 'Container', 'com.dralatix.core.conference.container.QPContainerComponent', 'Events', 0);
